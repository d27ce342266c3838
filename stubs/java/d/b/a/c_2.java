// Stand-in for Glide (d.b.a.c_2): u(context) is Glide.with(context).
package d.b.a;

import android.content.Context;

public class c_2 {

    public static j_2 u(Context context) {
        return new j_2(context);
    }
}
