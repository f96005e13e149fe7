package com.lanraren.tools.libs.http.httpcore;

/**
 * Transport result of a request; the HTTP status is kept apart.
 */
public enum EErrorCode {
    SUCCESSS,
    PARAMS_CONVERT_ERR,
    NETWORKERR_TIMEOUT,
    NETWORKERR_OTHER,
    RESPONESE_PARSE_ERROR,
    /**
     * Set when the request was cancelled, which is separate from a network failure.
     */
    REQUEST_CANCELED
}
