// Stand-in for a newbie-guide library's page (shrunk name d.a.a.a.e.a): the view to highlight,
// the layout shown over the screen, and the enter/exit animations.
package d.a.a.a.e;

import android.view.View;
import android.view.animation.Animation;

public class a_2 {
    public View highlight;
    public int layoutRes;
    public Animation enter, exit;

    public static a_2 l() {
        return new a_2();
    }

    public a_2 a(View view) {
        highlight = view;
        return this;
    }

    public a_2 o(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public a_2 m(Animation enter) {
        this.enter = enter;
        return this;
    }

    public a_2 n(Animation exit) {
        this.exit = exit;
        return this;
    }
}
