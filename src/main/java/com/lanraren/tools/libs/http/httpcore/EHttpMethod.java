/*
 * HTTP verbs a request can use; each constant carries its verb as the string getMethod returns.
 */
package com.lanraren.tools.libs.http.httpcore;

public enum EHttpMethod {
    GET("GET"),
    POST("POST");

    private final String method;

    EHttpMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
