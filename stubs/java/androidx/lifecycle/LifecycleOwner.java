// Stand-in for androidx LifecycleOwner: getLifecycle() gives the owner's lifecycle.
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
