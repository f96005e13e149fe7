/*
 * Builds IDs from the current time to the second plus a four-digit counter shared by all callers.
 * The counter starts at a random value below MAX_SEQ.
 */
package com.lanraren.tools.libs.http.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 序列号工具类
 * <p>
 */
public final class SeqUtils {

    private static int seq = 0;
    private static final int MAX_SEQ = 10000;

    private SeqUtils() {
    }

    static {
        seq = random(MAX_SEQ);
    }

    public static String getSeq() {
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String sysTime = sdFormat.format(new Date());
        int localSeq;
        // The lock makes the read, increment and store one step, so concurrent callers get
        // different counter values.
        synchronized (SeqUtils.class) {
            // The counter runs up to 9999 and then wraps to 0, giving 10000 values per cycle.
            localSeq = (seq >= MAX_SEQ - 1) ? 0 : seq + 1;
            seq = localSeq;
        }

        // %04d zero-pads, so a counter of 7 is appended as 0007.
        StringBuilder builder = new StringBuilder(sysTime).append(String.format(Locale.getDefault(), "%04d", localSeq));
        return builder.toString();
    }

    private static int random(int max) {
        // 利用安全随机数
        return new SecureRandom().nextInt(max);
    }

}
