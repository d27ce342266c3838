// Stand-in for androidx LiveData: observe(owner, observer) observes while the owner is at least
// STARTED, removeObservers(owner) removes that owner's observers; values reach observers on the
// main thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LiveData<T> {
    public static final Object NOT_SET = new Object();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<Binding> bindings = new ArrayList<>();
    public Object data = NOT_SET;
    public int version;
    public int activeCount;

    /**
     * A repeated observer binds again here; LiveData ignores a repeat for the same owner and
     * throws for another owner.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        Binding binding = new Binding(owner, observer);
        bindings.add(binding);
        owner.getLifecycle().addListener(binding);
        binding.run();
    }

    // remove the owner's observers
    public void removeObservers(LifecycleOwner owner) {
        for (Binding binding : new ArrayList<>(bindings)) {
            if (binding.owner == owner) binding.detach();
        }
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    // the first observer became active
    public void onActive() {
    }

    /**
     * Every post is set in turn; LiveData keeps only the last of the posts made before the main
     * thread runs.
     */
    public void postValue(T value) {
        mainHandler.post(() -> setValue(value));
    }

    // main thread only
    public void setValue(T value) {
        data = value;
        version++;
        for (Binding binding : new ArrayList<>(bindings)) binding.deliver();
    }

    // one observer tied to its owner's lifecycle; run() follows the owner's state
    public class Binding implements Runnable {
        public final LifecycleOwner owner;
        public final Observer<? super T> observer;
        public boolean active;
        public int lastVersion;

        public Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void run() {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                detach();
                return;
            }
            boolean now = state.isAtLeast(Lifecycle.State.STARTED);
            if (now == active) return;
            active = now;
            // When the count reaches 0, nothing like LiveData's onInactive runs.
            activeCount += now ? 1 : -1;
            if (now && activeCount == 1) onActive();
            deliver();
        }

        @SuppressWarnings("unchecked")
        public void deliver() {
            if (!active || data == NOT_SET || lastVersion >= version) return;
            lastVersion = version;
            observer.onChanged((T) data);
        }

        public void detach() {
            bindings.remove(this);
            owner.getLifecycle().removeListener(this);
            if (active) {
                active = false;
                activeCount--;
            }
        }
    }
}
