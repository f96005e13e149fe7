/*
 * Receives the HttpRes of one finished request from the lower http layer.
 */
package com.lanraren.tools.libs.http.httpcore;

public interface IHttpResultParser {

    void doParse(HttpRes res);
}
