// Stand-in for a newbie-guide library's builder (shrunk name d.a.a.a.b.a): label, how many times
// the guide may show, its pages.
package d.a.a.a.b;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final Activity activity;
    public String label;
    public int showCount = 1;
    public final List<d.a.a.a.e.a_2> pages = new ArrayList<>();

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public a_2 d(String label) {
        this.label = label;
        return this;
    }

    public a_2 e(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public a_2 a(d.a.a.a.e.a_2 page) {
        pages.add(page);
        return this;
    }

    public b_2 b() {
        return new b_2(this);
    }
}
