/*
 * Plane view whose gradient is built from the current hue. Each draw places a filled, outlined
 * circle at the colour's saturation and value.
 */
package com.brirovik.pallette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.palette.ColorShaderView;
import app.palette.GradientFactory;

/**
 * Saturation (left to right) and value (top to bottom) plane for the current hue; a small circle
 * marks the current colour.
 */
public class ColorShaderViewPlane extends ColorShaderView {
    public Paint ringPaint;

    public ColorShaderViewPlane(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStrokeWidth(3);
    }

    @Override
    public Shader createShader() {
        return GradientFactory.createSaturationValueShader(hsv[0], channel, getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saturation runs left to right, and value is flipped so full brightness sits at the top.
        // For example, saturation 0.5 and value 0.25 in a 300x200 view lands at (150, 150).
        float x = hsv[1] * getWidth();
        float y = (1 - hsv[2]) * getHeight();
        // For example, a 300x200 view gives a radius of 200/30 + 4, about 10.7 px.
        float r = Math.min(getWidth(), getHeight()) / 30f + 4;
        canvas.drawCircle(x, y, r, colorPaint);
        canvas.drawCircle(x, y, r, ringPaint);
    }
}
