// Stand-in for NewbieGuide's Controller: shows the pages one by one over the activity (a dimmed
// layer with the highlighted view left clear and outlined, the page's layout inside); a tap goes to
// the next page, after the last the layer is removed. The times shown are counted per label in
// SharedPreferences.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    public final Builder builder;
    public final SharedPreferences prefs;
    public GuideLayout layer;
    public int index;

    public Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences("guide", Context.MODE_PRIVATE);
    }

    // shows the guide if it was shown fewer than showCount times
    public void show() {
        int shown = prefs.getInt(builder.label, 0);
        if (shown >= builder.showCount || builder.pages.isEmpty() || layer != null) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        layer = new GuideLayout(builder.activity);
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    // forgets how often the guide was shown
    public void resetLabel() {
        prefs.edit().remove(builder.label).apply();
    }

    public void showPage(int i) {
        index = i;
        GuidePage page = builder.pages.get(i);
        layer.removeAllViews();
        layer.page = page;
        if (page.layoutRes != 0) {
            LayoutInflater.from(builder.activity).inflate(page.layoutRes, layer, true);
        }
        layer.setOnClickListener(v -> next());
        if (page.enter != null) {
            layer.startAnimation(page.enter);
        }
        layer.invalidate();
    }

    public void next() {
        layer.setOnClickListener(null);
        GuidePage page = builder.pages.get(index);
        long delay = 0;
        if (page.exit != null) {
            layer.startAnimation(page.exit);
            delay = page.exit.getDuration();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (index + 1 < builder.pages.size()) {
                showPage(index + 1);
            } else {
                layer.clearAnimation();
                ((ViewGroup) layer.getParent()).removeView(layer);
                layer = null;
            }
        }, delay);
    }

    public static class GuideLayout extends FrameLayout {
        public GuidePage page;
        public final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Path path = new Path();
        public final int[] at = new int[2], own = new int[2];

        public GuideLayout(Context context) {
            super(context);
            dim.setColor(0xB3000000);
            outline.setColor(Color.WHITE);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            View target = page == null ? null : page.highlight;
            RectF hole = null;
            if (target != null && target.isShown() && target.getWidth() > 0) {
                target.getLocationInWindow(at);
                getLocationInWindow(own);
                float l = at[0] - own[0], t = at[1] - own[1];
                hole = new RectF(l, t, l + target.getWidth(), t + target.getHeight());
                path.addRect(hole, Path.Direction.CW);
            }
            canvas.drawPath(path, dim);
            // The white outline is drawn only in this stub; NewbieGuide clears the highlight hole
            // without an outline unless a draw listener adds one.
            if (hole != null) {
                canvas.drawRect(hole, outline);
            }
            super.dispatchDraw(canvas);
        }
    }
}
