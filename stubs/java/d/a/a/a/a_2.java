// Stand-in for a newbie-guide library's entry point (shrunk name d.a.a.a.a): starts a guide builder.
package d.a.a.a;

import android.app.Activity;

public class a_2 {
    public static d.a.a.a.b.a_2 a(Activity activity) {
        return new d.a.a.a.b.a_2(activity);
    }
}
