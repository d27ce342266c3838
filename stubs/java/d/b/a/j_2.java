// Stand-in for Glide's RequestManager (d.b.a.j_2): starts a request for a Bitmap or a URL.
package d.b.a;

import android.content.Context;
import android.graphics.Bitmap;

public class j_2 {
    public final Context context;

    public j_2(Context context) {
        this.context = context;
    }

    /** load(Bitmap) */
    public i_2 q(Bitmap bitmap) {
        return new i_2(context, bitmap);
    }

    /** load(String url) */
    public i_2 r(String url) {
        return new i_2(context, url);
    }
}
