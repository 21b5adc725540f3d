/*
 * Routes the app's log calls to android.util.Log at the verbose, debug, info, warn and error
 * levels. Every logging overload goes through the private print method. Each public name comes in
 * three forms: tag and message; tag, message and throwable; and tag with a throwable alone, where
 * the throwable's message stands in for the text. The public enabled flag is the only shared
 * state, and it switches all output off at once.
 */
package com.videogo.util;

import android.util.Log;

/** Log output of the app, by level; each level is kept under the names its callers use. */
public class LogUtil {

    /**
     * Read on every call, so setting it to false at any time silences every level and every alias
     * together.
     */
    public static boolean enabled = true;

    /**
     * Shared path of all logging overloads. It returns at once when output is disabled, replaces a
     * null message and a null tag with fallbacks, and appends the throwable's stack trace, so one
     * call produces one log entry.
     */
    private static void print(int priority, String tag, String msg, Throwable t) {
        if (!enabled) {
            return;
        }
        // A null message becomes the literal text "null", so Log.println is never handed a null
        // message. A throwable-only call whose exception has no message also ends up here.
        String text = msg == null ? "null" : msg;
        if (t != null) {
            // The trace follows the message after a newline. For example, msg "load" with an
            // IOException gives "load", a line break, then "java.io.IOException..." in the same
            // entry.
            text = text + "\n" + Log.getStackTraceString(t);
        }
        // Only a null tag falls back to "LogUtil". An empty tag is passed on as it is.
        Log.println(priority, tag == null ? "LogUtil" : tag, text);
    }

    /** Log tag for a class. */
    public static String getTag(Class<?> cls) {
        // getSimpleName returns "" for an anonymous class, and print does not replace an empty
        // tag.
        return cls.getSimpleName();
    }

    /**
     * verboseLog and verbose are interchangeable: both log at VERBOSE and have the same three
     * overloads.
     */
    public static void verboseLog(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void verboseLog(String tag, String msg, Throwable t) {
        print(Log.VERBOSE, tag, msg, t);
    }

    /**
     * Throwable-only form: getMessage becomes the text. An exception without a message logs "null"
     * followed by its trace, and a null throwable logs just "null".
     */
    public static void verboseLog(String tag, Throwable t) {
        print(Log.VERBOSE, tag, t == null ? null : t.getMessage(), t);
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable t) {
        print(Log.VERBOSE, tag, msg, t);
    }

    public static void verbose(String tag, Throwable t) {
        print(Log.VERBOSE, tag, t == null ? null : t.getMessage(), t);
    }

    /**
     * Five names log at DEBUG with identical behaviour: debugLog, d, debug, logDebug and log.
     */
    public static void debugLog(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debugLog(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void debugLog(String tag, Throwable t) {
        print(Log.DEBUG, tag, t == null ? null : t.getMessage(), t);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void d(String tag, Throwable t) {
        print(Log.DEBUG, tag, t == null ? null : t.getMessage(), t);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void debug(String tag, Throwable t) {
        print(Log.DEBUG, tag, t == null ? null : t.getMessage(), t);
    }

    public static void logDebug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void logDebug(String tag, Throwable t) {
        print(Log.DEBUG, tag, t == null ? null : t.getMessage(), t);
    }

    /**
     * log writes at DEBUG, the same as the other debug aliases, not at INFO.
     */
    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void log(String tag, Throwable t) {
        print(Log.DEBUG, tag, t == null ? null : t.getMessage(), t);
    }

    /**
     * logInfo, infoLog, info, i and printInfo all log at INFO with the same three overloads.
     */
    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void logInfo(String tag, Throwable t) {
        print(Log.INFO, tag, t == null ? null : t.getMessage(), t);
    }

    public static void infoLog(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void infoLog(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void infoLog(String tag, Throwable t) {
        print(Log.INFO, tag, t == null ? null : t.getMessage(), t);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void info(String tag, Throwable t) {
        print(Log.INFO, tag, t == null ? null : t.getMessage(), t);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void i(String tag, Throwable t) {
        print(Log.INFO, tag, t == null ? null : t.getMessage(), t);
    }

    public static void printInfo(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void printInfo(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void printInfo(String tag, Throwable t) {
        print(Log.INFO, tag, t == null ? null : t.getMessage(), t);
    }

    /**
     * warn and warnLog are the two names that log at WARN.
     */
    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void warn(String tag, Throwable t) {
        print(Log.WARN, tag, t == null ? null : t.getMessage(), t);
    }

    public static void warnLog(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warnLog(String tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void warnLog(String tag, Throwable t) {
        print(Log.WARN, tag, t == null ? null : t.getMessage(), t);
    }

    /**
     * Six names log at ERROR: errorLog, logError, error, e, printErrStackTrace and logException.
     */
    public static void errorLog(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void errorLog(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void errorLog(String tag, Throwable t) {
        print(Log.ERROR, tag, t == null ? null : t.getMessage(), t);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void logError(String tag, Throwable t) {
        print(Log.ERROR, tag, t == null ? null : t.getMessage(), t);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void error(String tag, Throwable t) {
        print(Log.ERROR, tag, t == null ? null : t.getMessage(), t);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void e(String tag, Throwable t) {
        print(Log.ERROR, tag, t == null ? null : t.getMessage(), t);
    }

    /**
     * This two-string form carries no throwable, so only the message is written and no stack trace
     * appears.
     */
    public static void printErrStackTrace(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void printErrStackTrace(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void printErrStackTrace(String tag, Throwable t) {
        print(Log.ERROR, tag, t == null ? null : t.getMessage(), t);
    }

    /**
     * With only a message this writes the text at ERROR; the overloads that take a Throwable add
     * its stack trace.
     */
    public static void logException(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void logException(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        print(Log.ERROR, tag, t == null ? null : t.getMessage(), t);
    }
}
