/*
 * Bar view for a single colour channel. For red, green or blue it draws a gradient built from the
 * current HSV colour; for any other channel it draws the hue gradient. A marker sits at the
 * channel's current value, and that value is recomputed from hsv on every draw.
 */
package com.brirovik.pallette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.palette.ColorShaderView;
import app.palette.GradientFactory;

/**
 * Horizontal bar for one channel: the hue bar, or the red/green/blue bar of the current colour; a
 * marker sits at the channel's current value.
 */
public class ColorShaderViewBar extends ColorShaderView {
    public Paint ringPaint;

    public ColorShaderViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStrokeWidth(3);
    }

    @Override
    public Shader createShader() {
        // RED, GREEN and BLUE share the RGB shader, and every other channel falls through to the
        // hue shader.
        switch (channel) {
            case RED:
            case GREEN:
            case BLUE:
                return GradientFactory.createRgbShader(hsv, channel, getWidth(), getHeight(), false);
            default:
                return GradientFactory.createHueShader(channel, getWidth(), getHeight(), false);
        }
    }

    // the channel's current value in [0..1]
    public float position() {
        // Converts hsv to a colour first. For example, hsv {120, 1, 1} is pure green, so GREEN
        // gives 1.0 and RED gives 0.
        int color = Color.HSVToColor(hsv);
        switch (channel) {
            case RED:
                return Color.red(color) / 255f;
            case GREEN:
                return Color.green(color) / 255f;
            case BLUE:
                return Color.blue(color) / 255f;
            default:
                // For example, a hue of 180 gives 0.5.
                return hsv[0] / 360f;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, at width 400 a value of 0.5 puts the marker at x = 200.
        float x = position() * getWidth();
        float h = getHeight();
        // The marker is a quarter of the height wide. A 40 px bar gives a 10 px marker from x-5 to
        // x+5, inset 2 px at the top and bottom.
        float w = h / 4;
        canvas.drawRect(x - w / 2, 2, x + w / 2, h - 2, colorPaint);
        // The outline is drawn after the fill so that it stays on top.
        canvas.drawRect(x - w / 2, 2, x + w / 2, h - 2, ringPaint);
    }
}
