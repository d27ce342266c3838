// Stand-in for androidx Lifecycle (a.l.g_2): the owner's current state; listeners hear each change.
package a.l;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    public b_2 state = b_2.INITIALIZED;
    public final List<Runnable> listeners = new ArrayList<>();

    // current state
    public b_2 b() {
        return state;
    }

    public void moveTo(b_2 next) {
        if (state == next) return;
        state = next;
        for (Runnable listener : new ArrayList<>(listeners)) listener.run();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    // Stand-in for Lifecycle.State
    public enum b_2 {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        // at least the given state
        public boolean a(b_2 other) {
            return compareTo(other) >= 0;
        }
    }
}
