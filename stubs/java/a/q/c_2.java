// Stand-in for Room's InvalidationTracker (a.q.c_2): observers named by table hear of committed
// writes on those tables.
package a.q;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class c_2 {
    public final List<c_3> observers = new CopyOnWriteArrayList<>();

    // add observer
    public void b(c_3 observer) {
        observers.add(observer);
    }

    public void notifyWritten(Set<String> tables) {
        for (c_3 observer : observers) {
            Set<String> hit = new HashSet<>();
            for (String table : observer.tables) {
                if (tables.contains(table.toLowerCase())) hit.add(table);
            }
            if (!hit.isEmpty()) observer.a(hit);
        }
    }

    // Stand-in for InvalidationTracker.Observer
    public abstract static class c_3 {
        public final String[] tables;

        public c_3(String... tables) {
            this.tables = tables;
        }

        public abstract void a(Set<String> tables);
    }
}
