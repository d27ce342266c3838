// Stand-in for androidx ComputableLiveData: compute() runs on the executor when the LiveData
// first gets an active observer, and again after each invalidate() while it has one.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ComputableLiveData<T> {
    public final Executor executor;
    public final LiveData<T> liveData;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicBoolean invalid = new AtomicBoolean(true);
    public final AtomicBoolean computing = new AtomicBoolean(false);

    // recompute while invalid; one thread at a time (an invalidation that came while another
    // thread held the turn is taken up here after the turn is given back)
    public final Runnable refresh = () -> {
        boolean computed;
        do {
            computed = false;
            if (!computing.compareAndSet(false, true)) return;
            try {
                T value = null;
                while (invalid.compareAndSet(true, false)) {
                    computed = true;
                    value = compute();
                }
                if (computed) getLiveData().postValue(value);
            } finally {
                computing.set(false);
            }
        } while (invalid.get());
    };

    public ComputableLiveData(Executor executor) {
        this.executor = executor;
        this.liveData = new LiveData<T>() {
            @Override
            public void onActive() {
                executor.execute(refresh);
            }
        };
    }

    public abstract T compute();

    public LiveData<T> getLiveData() {
        return liveData;
    }

    // invalidate: recompute now if observed, else at the next activation
    public void invalidate() {
        mainHandler.post(() -> {
            boolean active = liveData.hasActiveObservers();
            if (invalid.compareAndSet(false, true) && active) executor.execute(refresh);
        });
    }
}
