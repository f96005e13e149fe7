/*
 * Static logging hook: log forwards each message to the LogListener registered with
 * setLogListener, and drops it when none is set.
 */
package com.lanraren.tools.libs.http.utils;

/**
 * 日志（预留接口）
 * <p>
 */
public class HttpLog {

    private static LogListener logger = null;

    public enum ELogType {
        D, // Debug
        I, // Info
        W, // Warning
        E  // Error
    }

    public interface LogListener {
        void onLog(ELogType type, String tag, String log);
    }

    private HttpLog() {
    }

    public static void log(ELogType type, String tag, String log) {
        // The local copy makes the null check and the call use the same listener even if
        // setLogListener runs meanwhile.
        LogListener listener = logger;
        if (listener != null) {
            listener.onLog(type, tag, log);
        }
    }

    /**
     * Passing null turns logging off.
     */
    public static void setLogListener(LogListener logger) {
        HttpLog.logger = logger;
    }
}
