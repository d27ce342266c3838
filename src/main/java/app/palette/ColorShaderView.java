/*
 * Base view that fills its whole area with a shader built by the subclass and turns touches into
 * normalized positions for its registered listeners. The shader is cached and rebuilt only when
 * onSizeChanged or setHsv marks it dirty and invalidate runs next. The channel the view edits
 * comes from a layout attribute, and the current colour is kept as its own HSV copy that
 * subclasses can read when building their shader.
 */
package app.palette;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.math.MathUtils;

import com.brirovik.R;

import java.util.ArrayList;

public abstract class ColorShaderView extends View {

    public interface PositionListener {
        /**
         * Callback for position-listening views. X- and Y-positions are guaranteed to be
         * in the range `[0..1]`, this is safe to use for color-space to parameter-space
         * conversion.
         *
         * @param xPos based on the initial [MotionEvent], not on any previous calls
         * @param yPos based on the initial [MotionEvent], not on any previous calls
         * @return `true` if the event was consumed
         */
        boolean onPositionChanged(float xPos, float yPos, int viewId);
    }

    public ArrayList<PositionListener> listeners;
    public float[] hsv;
    public Paint shaderPaint, colorPaint;
    public boolean shaderDirty;
    public ColorChannel channel;

    public ColorShaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listeners = new ArrayList<>();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorShaderView, 0, 0);
        try {
            // The integer attribute is an ordinal into ColorChannel; when it is unset it defaults
            // to 0, which is HUE.
            channel = ColorChannel.values()[a.getInteger(0, 0)];
        } finally {
            a.recycle();
        }
        if (channel == null) {
            channel = ColorChannel.HUE;
        }
        hsv = new float[]{0, 0, 0};
        shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setStyle(Paint.Style.FILL);
        shaderDirty = true;
    }

    public void addListener(PositionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shaderDirty = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPaint(shaderPaint);
    }

    public abstract Shader createShader();

    /**
     * Repeated invalidations reuse the cached shader; createShader runs only after a size or
     * colour change has set shaderDirty.
     */
    @Override
    public void invalidate() {
        if (shaderDirty) {
            shaderPaint.setShader(createShader());
            shaderDirty = false;
        }
        super.invalidate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setHsv(float[] hsv) {
        // Copies the array so that later writes to the caller's hsvValues don't change this view's
        // stored colour.
        this.hsv = hsv.clone();
        colorPaint.setColor(Color.HSVToColor(hsv));
        shaderDirty = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the primary pointer is handled, and nothing is consumed while no listener is
        // registered.
        if (listeners.isEmpty() || event.getActionIndex() != 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                boolean consumed = false;
                for (PositionListener listener : listeners) {
                    // Positions are divided by the view size and clamped, e.g. x=150 on a 100 px
                    // wide view gives 1 and x=-20 gives 0. Every listener is called, even after
                    // one has consumed the event.
                    consumed |= listener.onPositionChanged(MathUtils.clamp(event.getX() / getWidth(), 0, 1),
                            MathUtils.clamp(event.getY() / getHeight(), 0, 1), getId());
                }
                return consumed;
        }
        return false;
    }
}
