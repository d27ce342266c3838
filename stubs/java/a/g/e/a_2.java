// Stand-in for MathUtils (a.g.e.a_2).
package a.g.e;

public class a_2 {
    // clamp
    public static float a(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
