/*
 * Wraps android.util.Log with a global on/off switch. Debug, info and error messages get a prefix
 * naming the calling class, method and line, taken from the current stack.
 */
package com.valvirio.sengoku_yaraideka.googleplay.util;

import android.util.Log;

public class DebugLog {
	
    /**
     * False by default, so every method here stays silent until something sets it true.
     */
    public static boolean enabled = false;

    private static String caller_tag() {
        // Index 4 assumes caller_tag is reached directly from debug, info or error; calling it
        // through another layer would report the wrong frame.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

        return formatLocation(ste);
    }

    public static String formatLocation(final StackTraceElement ste) {
        String file = ste.getClassName();
        // Keeps the simple class name, e.g. com.a.Foo becomes Foo, giving tags such as
        // [Foo#run:42].
        file = file.substring(file.lastIndexOf(".") + 1);
        final String func = ste.getMethodName();
        final int line = ste.getLineNumber();
        return "[" + file + "#" + func + ":" + line + "]";
    }

    public static void debug(final String tag, final String msg) {
        if(enabled){
            Log.d(tag, caller_tag() + " " + msg);
        }
    }

    public static void logThrowable(final String tag, final Throwable th) {
        if(enabled){
            Log.e(tag, "", th);
        }
    }

    public static void info(final String tag, final String msg) {
        if(enabled){
            Log.i(tag, caller_tag() + " " + msg);
        }
    }

    public static void error(final String tag, final String msg) {
        if(enabled){
            Log.e(tag, caller_tag() + " " + msg);
        }
    }
}
