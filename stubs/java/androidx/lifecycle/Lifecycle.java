// Stand-in for androidx Lifecycle: the owner's current state; listeners hear each change.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {
    public State state = State.INITIALIZED;
    public final List<Runnable> listeners = new ArrayList<>();

    public State getCurrentState() {
        return state;
    }

    public void moveTo(State next) {
        if (state == next) return;
        state = next;
        for (Runnable listener : new ArrayList<>(listeners)) listener.run();
    }

    /**
     * Unlike addObserver, adding a listener does not run it; it first hears the next change.
     */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    // Stand-in for Lifecycle.State
    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED;

        public boolean isAtLeast(State other) {
            return compareTo(other) >= 0;
        }
    }
}
