// Stand-in for MathUtils.
package androidx.core.math;

public class MathUtils {
    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
