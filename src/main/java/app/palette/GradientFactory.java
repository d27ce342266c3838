/*
 * Static builders for the picker's gradient shaders; each builder picks its result from the
 * ColorChannel and draws along the given width and height.
 */
package app.palette;

import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;

public class GradientFactory {

    /**
     * @param isVertical if `false`, will create a horizontal gradient
     */
    public static Shader createHueShader(ColorChannel channel, int width, int height, boolean isVertical) {
        switch (channel) {
            case HUE:
            case SAT:
            case VAL: {
                // 181 stops at 2-degree steps cover hue 0 to 360 at fixed saturation 0.75 and
                // value 0.95; RGB channels get null.
                int[] colors = new int[181];
                float[] hsv = {0, .75f, 0.95f};
                for (int i = 0; i < colors.length; i++) {
                    hsv[0] = i * 2;
                    colors[i] = Color.HSVToColor(hsv);
                }
                int x = isVertical ? 0 : width;
                int y = isVertical ? height : 0;
                return new LinearGradient(0, 0, x, y, colors, null, Shader.TileMode.CLAMP);
            }
        }
        return null;
    }

    public static Shader createSaturationValueShader(
            float hue, ColorChannel channel, int width, int height) {
        switch (channel) {
            case HUE:
            case SAT:
            case VAL: {
                LinearGradient sat = new LinearGradient(
                        0, 0, width, 0, Color.WHITE, Color.HSVToColor(new float[]{hue, 1f, 1f}),
                        Shader.TileMode.CLAMP);
                LinearGradient val = new LinearGradient(
                        0, 0, 0, height, Color.WHITE, Color.BLACK,
                        Shader.TileMode.CLAMP);
                // Multiplies a vertical white-to-black gradient by a horizontal white-to-hue one,
                // so the top-left is white, the top-right is the pure hue and the bottom edge is
                // black.
                return new ComposeShader(val, sat, PorterDuff.Mode.MULTIPLY);
            }
        }
        return null;
    }

    public static Shader createRgbShader(
            float[] hsv, ColorChannel channel, int width, int height, boolean isVertical) {
        int mask = 0x000000ff;
        // RED falls through into GREEN, so its mask shifts twice to 0x00FF0000; GREEN gives
        // 0x0000FF00, and any other channel keeps the blue byte.
        switch (channel) {
            case RED:
                mask <<= 8;
            case GREEN:
                mask <<= 8;
                break;
        }
        int x = isVertical ? 0 : width;
        int y = isVertical ? height : 0;
        // Runs from the colour with that channel at 0 to the colour with it at 255, e.g.
        // 0xFF336699 on RED spans 0xFF006699 to 0xFFFF6699.
        return new LinearGradient(0, 0, x, y,
                Color.HSVToColor(hsv) & ~mask,
                Color.HSVToColor(hsv) | mask,
                Shader.TileMode.CLAMP);
    }
}
