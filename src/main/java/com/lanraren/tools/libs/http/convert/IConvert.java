package com.lanraren.tools.libs.http.convert;

/**
 * One step of a request's or a response's conversion chain.
 */
public interface IConvert {

    /**
     * The result of one step becomes the input of the next step in the chain.
     */
    Object convert(Object inParam);
}
