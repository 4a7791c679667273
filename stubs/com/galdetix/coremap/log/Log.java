/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.coremap.log;

/** The host log: writes to standard output. */
public final class Log {
    private Log() {
    }

    private static void print(String level, String tag, String msg, Throwable t) {
        System.out.println(level + "/" + tag + ": " + msg);
        if (t != null) t.printStackTrace(System.out);
    }

    public static void d(String tag, String msg) { print("D", tag, msg, null); }

    public static void d(String tag, String msg, Throwable t) { print("D", tag, msg, t); }

    public static void i(String tag, String msg) { print("I", tag, msg, null); }

    public static void w(String tag, String msg) { print("W", tag, msg, null); }

    public static void w(String tag, String msg, Throwable t) { print("W", tag, msg, t); }

    public static void e(String tag, String msg) { print("E", tag, msg, null); }

    public static void e(String tag, String msg, Throwable t) { print("E", tag, msg, t); }
}
