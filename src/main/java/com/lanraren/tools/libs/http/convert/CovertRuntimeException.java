/*
 * Unchecked exception used by the convert classes for wrong input types and for read or
 * decompression failures; each constructor only hands its arguments to RuntimeException.
 */
package com.lanraren.tools.libs.http.convert;

public class CovertRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -399303311098888736L;

    public CovertRuntimeException() {
    }

    public CovertRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public CovertRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CovertRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
