// Stand-in for a library's log helper (shrunk name d.g.a.a.v0.n): writes to android.util.Log.
package d.g.a.a.v0;

import android.util.Log;

public class n {
    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
