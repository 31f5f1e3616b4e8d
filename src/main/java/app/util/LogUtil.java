/*
 * Routes every log call through log. The varargs parts are joined into one string, cut into pieces
 * of at most 1000 characters, and each piece is written to android.util.Log at the chosen level
 * under a tag with a "BonusPoints-" prefix. Nothing is written while buildType is "release". It
 * starts empty, so output stays on until something sets it.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class LogUtil {
    public static String buildType = "";

    @SafeVarargs
    public static <T> void logInfo(String tag, T... message) {
        log(LogLevel.LEVEL_INFO, tag, message);
    }

    @SafeVarargs
    public static <T> void logWarn(String tag, T... message) {
        log(LogLevel.LEVEL_WARN, tag, message);
    }

    @SafeVarargs
    public static <T> void logDebug(String tag, T... message) {
        log(LogLevel.LEVEL_DEBUG, tag, message);
    }

    @SafeVarargs
    public static <T> void logError(String tag, T... message) {
        log(LogLevel.LEVEL_ERROR, tag, message);
    }

    public static String getBuildType() {
        return buildType;
    }

    /**
     * 分段打印日志，每段最多1000个字符
     */
    @SafeVarargs
    public static <T> void log(LogLevel level, String tag, T... message) {
        // joinMessages returns null when there are no parts, and then nothing is logged.
        String msg = joinMessages(Arrays.asList(message));
        if (msg != null) {
            int len = msg.length();
            // The loop writes the message in chunks. A 2500-character message prints 1000, then
            // 1000, then 500 characters and stops when the leftover is empty. An empty message
            // prints nothing.
            while (len != 0) {
                String content = "";
                if (len > 1000) {
                    content = msg.substring(1000);
                    msg = msg.substring(0, 1000);
                }
                printLog(level, "BonusPoints-" + tag, msg);
                len = content.length();
                msg = content;
            }
        }
    }

    /**
     * 打印日志
     */
    public static void printLog(LogLevel logLevel, String tag, String msg) {
        String buildType = getBuildType();
        if ("release".equals(buildType)) {
            return;
        }
        // Tabs and line separators are stripped, so each chunk appears as a single logcat line.
        String logMsg = msg.replace("\t", "").replace(System.lineSeparator(), "");
        if (logLevel == LogLevel.LEVEL_INFO) {
            Log.i(tag, logMsg);
        } else if (logLevel == LogLevel.LEVEL_WARN) {
            Log.w(tag, logMsg);
        } else if (logLevel == LogLevel.LEVEL_DEBUG) {
            Log.d(tag, logMsg);
        } else if (logLevel == LogLevel.LEVEL_VERBOSE) {
            Log.v(tag, logMsg);
        } else if (logLevel == LogLevel.LEVEL_ERROR) {
            Log.e(tag, logMsg);
        } else {
            Log.d(tag, logMsg);
        }
    }

    /**
     * 日志拼接
     */
    public static <T> String joinMessages(List<? extends T> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // The builder's capacity is 64 plus the length of every non-empty part. A null part
        // becomes "null" through String.valueOf and is kept in the message.
        int len = 64;
        for (T t : list) {
            if (!TextUtils.isEmpty(String.valueOf(t))) {
                len += String.valueOf(t).length();
            }
        }
        StringBuilder builder = new StringBuilder(len);
        for (T t : list) {
            if (!TextUtils.isEmpty(String.valueOf(t)) && String.valueOf(t).length() < len) {
                builder.append(String.valueOf(t));
            }
        }
        return builder.toString();
    }

    public enum LogLevel {
        LEVEL_VERBOSE,
        LEVEL_DEBUG,
        LEVEL_INFO,
        LEVEL_WARN,
        LEVEL_ERROR;
    }
}
