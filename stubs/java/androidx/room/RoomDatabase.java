// Stand-in for Room's RoomDatabase: one SQLite file that the subclass
// opens, transactions, plain queries, the invalidation tracker and the query executor.
package androidx.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class RoomDatabase {
    // 后台查询线程（守护线程，进程退出时不拦着）
    public static final Executor QUERY_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "room-query");
        t.setDaemon(true);
        return t;
    });

    public final SQLiteDatabase db;
    public final InvalidationTracker tracker = new InvalidationTracker();
    // tables written in the open transaction, and whether setTransactionSuccessful() marked it successful
    public final Set<String> writtenTables = new HashSet<>();
    public boolean successful;

    public RoomDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
        successful = true;
    }

    // end transaction; a committed write tells the tracker's observers
    public void endTransaction() {
        db.endTransaction();
        if (db.inTransaction()) return;
        Set<String> tables = new HashSet<>(writtenTables);
        boolean committed = successful;
        writtenTables.clear();
        successful = false;
        if (committed && !tables.isEmpty()) tracker.notifyWritten(tables);
    }

    // a statement changed rows of this table
    public void written(String table) {
        if (db.inTransaction()) {
            writtenTables.add(table);
        } else {
            Set<String> tables = new HashSet<>();
            tables.add(table);
            tracker.notifyWritten(tables);
        }
    }

    public Cursor query(RoomSQLiteQuery query) {
        return db.rawQuery(query.sql, null);
    }

    public InvalidationTracker getInvalidationTracker() {
        return tracker;
    }

    public Executor getQueryExecutor() {
        return QUERY_EXECUTOR;
    }
}
