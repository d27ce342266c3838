// Stand-in for Room's SharedSQLiteStatement: one compiled statement shared by callers,
// a fresh one while it is in use.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {
    public final RoomDatabase db;
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public SupportSQLiteStatement shared;

    public SharedSQLiteStatement(RoomDatabase db) {
        this.db = db;
    }

    public abstract String createQuery();

    /**
     * This stub has no main-thread check, whereas Room's acquire asserts it is off the main thread
     * unless main-thread queries are allowed.
     */
    public SupportSQLiteStatement acquire() {
        if (inUse.compareAndSet(false, true)) {
            if (shared == null) shared = new SupportSQLiteStatement(db, createQuery());
            return shared;
        }
        return new SupportSQLiteStatement(db, createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        if (statement == shared) {
            inUse.set(false);
        } else {
            statement.statement.close();
        }
    }
}
