// Stand-in for Butter Knife's Unbinder: what bind() returns.
package butterknife;

public interface Unbinder {
    default void unbind() {
    }
}
