/*
 * Custom view that draws one rounded rectangle filled with its paint colour. That same colour is
 * what getColor returns. onSizeChanged computes the rectangle and corner radius from the view's
 * size, and onDraw uses them, so drawing depends on a size pass having happened.
 */
package app.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class ColorSwatchView extends View {
    public Paint paint;
    public RectF bounds;
    public float radius;

    public ColorSwatchView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Opaque black until setColor is called.
        paint.setColor(0xff000000);
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // bounds is null until the first onSizeChanged call sets it.
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // inset and corner radius are both a twentieth of the width
        float pad = w / 20.0F;
        // Height is inset by the width-based pad too; for w = h = 200 the pad is 10, giving a
        // rectangle from 10 to 190 with corner radius 10.
        bounds = new RectF(pad, pad, w - pad, h - pad);
        radius = pad;
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Requests a redraw so the new colour appears without a layout pass.
        invalidate();
    }
}
