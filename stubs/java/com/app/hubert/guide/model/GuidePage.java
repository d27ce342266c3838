// Stand-in for NewbieGuide's GuidePage: the view to highlight, the layout shown over the screen,
// and the enter/exit animations.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.animation.Animation;

public class GuidePage {
    public View highlight;
    public int layoutRes;
    public Animation enter, exit;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        highlight = view;
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuidePage setEnterAnimation(Animation enter) {
        this.enter = enter;
        return this;
    }

    public GuidePage setExitAnimation(Animation exit) {
        this.exit = exit;
        return this;
    }
}
