/*
 * Static helpers for the http library; the private constructor stops instances.
 */
package com.lanraren.tools.libs.http.utils;

import java.io.Closeable;
import java.io.IOException;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Closes quietly; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // The failure is logged rather than thrown, so closing in a finally block cannot
                // replace an exception already on its way.
                HttpLog.log(HttpLog.ELogType.E, "HttpUtils", "close error:" + e.getMessage());
            }
        }
    }
}
