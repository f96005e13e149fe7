package com.lanraren.tools.libs.http.httpcore;

/**
 * The library that carries the request.
 */
public enum EHttpCoreType {
    /**
     * This is the only core and HttpConfig's default, so every request uses it.
     */
    HTTPURLCONNECTION
}
