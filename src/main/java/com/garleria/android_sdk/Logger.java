/*
 * Writes SDK log lines to logcat under PrefsStore.TAG, filtered by level. Each call reads the
 * threshold for its level from PrefsStore under a per-level key, falling back to the level's own
 * value. With nothing stored, every level therefore logs. The threshold just read is kept in
 * lastLogLevel, and when it equals VERBOSE the message is prefixed with the time elapsed since the
 * class loaded.
 */
package com.garleria.android_sdk;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Logging helper class
 */

final class Logger {
    /**
     * Set by isLevelEnabled and read by withTimestamp straight after it, so the two calls must
     * stay in that order.
     */
    private static int lastLogLevel;
    /**
     * Set when the class loads, which is the zero point for the elapsed times in verbose prefixes.
     */
    private static long startTime = System.currentTimeMillis();

    static void logError(String logMessage, boolean forced) {
        if (isLevelEnabled(LogLevel.ERROR, "errorLevel")) {
            Log.e(PrefsStore.TAG, withTimestamp(logMessage));
        }
    }

    static void logVerbose(String logMessage) {
        if (isLevelEnabled(LogLevel.VERBOSE, "verboseLevel")) {
            Log.v(PrefsStore.TAG, withTimestamp(logMessage));
        }
    }

    static void logDebug(String logMessage) {
        if (isLevelEnabled(LogLevel.DEBUG, "debugLevel")) {
            Log.d(PrefsStore.TAG, withTimestamp(logMessage));
        }
    }

    static void logInfo(String logMessage) {
        if (isLevelEnabled(LogLevel.INFO, "infoLevel")) {
            Log.i(PrefsStore.TAG, withTimestamp(logMessage));
        }
    }

    static void logException(String logMessage, Throwable exception) {
        if (isLevelEnabled(LogLevel.ERROR, "errorLevel")) {
            Log.e(PrefsStore.TAG, withTimestamp(logMessage), exception);
        }
    }

    static void logWarning(String logMessage) {
        if (isLevelEnabled(LogLevel.WARNING, "warningLevel")) {
            Log.w(PrefsStore.TAG, withTimestamp(logMessage));
        }
    }

    // Reads the configured level for the key (defaulting to the given level) and remembers it
    private static boolean isLevelEnabled(LogLevel logLevel, String levelName) {
        // With nothing stored, a verbose call reads 5, so its message gets a time prefix. A debug
        // call reads 4 and gets none.
        lastLogLevel = PrefsStore.getInstance().getInt(logLevel.getValue(), levelName);
        return (logLevel.getValue() <= lastLogLevel);
    }

    // Prefixes the message with the time elapsed since start when verbose logging is active
    @NonNull
    private static String withTimestamp(String logMessage) {
        // Example: 3,723,045 ms elapsed splits into 1 h, 2 m, 3 s and 45 ms, printed as
        // (01:02:03:045). Above 99 hours, the hour field grows past two digits.
        if (LogLevel.VERBOSE.getValue() == lastLogLevel) {
            long difference = System.currentTimeMillis() - startTime;
            long h = TimeUnit.MILLISECONDS.toHours(difference);
            difference -= TimeUnit.HOURS.toMillis(h);
            long m = TimeUnit.MILLISECONDS.toMinutes(difference);
            difference -= TimeUnit.MINUTES.toMillis(m);
            long s = TimeUnit.MILLISECONDS.toSeconds(difference);
            difference -= TimeUnit.SECONDS.toMillis(s);
            long ms = TimeUnit.MILLISECONDS.toMillis(difference);
            return "(" +
                    String.format(Locale.getDefault(), "%02d:%02d:%02d:%03d", h, m, s, ms)
                    + ") " + logMessage;
        } else {
            return logMessage;
        }
    }

    enum LogLevel {
        /**
         * Higher values mean more detail. A message logs when its level's value is at most the
         * threshold stored under its key, so storing 0 under, for example, "debugLevel" silences
         * debug output.
         */
        NONE(0), ERROR(1), WARNING(2), INFO(3), DEBUG(4), VERBOSE(5);

        private int value;

        LogLevel(int value) {
            this.value = value;
        }

        final int getValue() {
            return value;
        }
    }
}
