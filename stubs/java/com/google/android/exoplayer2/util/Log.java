// Stand-in for ExoPlayer's log helper: d writes a debug line to android.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
