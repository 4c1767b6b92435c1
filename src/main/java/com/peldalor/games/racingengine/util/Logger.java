/*
 * Routes engine messages to android.util.Log at info, warn and debug levels, taking the tag from a
 * String or from the class of any other object passed.
 */
package com.peldalor.games.racingengine.util;

import android.util.Log;

/**
 * Engine logging over android.util.Log. The tag is the given String, or the simple class name of
 * any other object (callers usually pass this).
 */
public final class Logger {

    private Logger() {
    }

    private static String tagOf(Object tag) {
        // A null tag is not a String, so it reaches getClass and throws NullPointerException.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    /**
     * Logs the parts joined without separators at info level.
     */
    public static void log(Object tag, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            // append stringifies each part, so a null part shows as null; the parts ("speed=", 12)
            // log speed=12.
            message.append(part);
        }
        Log.i(tagOf(tag), message.toString());
    }

    public static void warn(Object tag, String message) {
        Log.w(tagOf(tag), message);
    }

    public static void debug(Object tag, String message) {
        Log.d(tagOf(tag), message);
    }
}
