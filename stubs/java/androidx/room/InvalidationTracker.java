// Stand-in for Room's InvalidationTracker: observers named by table hear of committed
// writes on those tables.
package androidx.room;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class InvalidationTracker {
    public final List<Observer> observers = new CopyOnWriteArrayList<>();

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    /**
     * Observers are called at once on the writing thread here, while Room notifies them later from
     * its own background refresh.
     */
    public void notifyWritten(Set<String> tables) {
        for (Observer observer : observers) {
            Set<String> hit = new HashSet<>();
            for (String table : observer.tables) {
                if (tables.contains(table.toLowerCase())) hit.add(table);
            }
            if (!hit.isEmpty()) observer.onInvalidated(hit);
        }
    }

    // Stand-in for InvalidationTracker.Observer
    public abstract static class Observer {
        public final String[] tables;

        public Observer(String... tables) {
            this.tables = tables;
        }

        public abstract void onInvalidated(Set<String> tables);
    }
}
