// Stand-in for ActivityCompat (a.g.a.a_2).
package a.g.a;

import android.app.Activity;

public class a_2 {
    // requestPermissions
    public static void j(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
