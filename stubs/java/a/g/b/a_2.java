// Stand-in for ContextCompat (a.g.b.a_2).
package a.g.b;

import android.content.Context;

public class a_2 {
    // checkSelfPermission
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
