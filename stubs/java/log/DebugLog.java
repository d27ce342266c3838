// Stand-in for a library's log helper: writes to android.util.Log.
package log;

import android.util.Log;

public class DebugLog {
    public static void write(String tag, String msg) {
        Log.d(tag, msg);
    }
}
