package com.lanraren.tools.libs.http.httpcore;

/**
 * The lower http layer: runs one request and hands its result to the parser.
 */
public interface IHttpBaseRequest {

    /**
     * Every outcome, success or failure, arrives in resultParser.doParse.
     */
    void request(HttpReq httpReq, IHttpResultParser resultParser);

    void cancel();
}
