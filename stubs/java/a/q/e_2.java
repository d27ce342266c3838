// Stand-in for Room's RoomDatabase (a.q.e_2 in the shrunk code): one SQLite file that the subclass
// opens, transactions, plain queries, the invalidation tracker and the query executor.
package a.q;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class e_2 {
    // 后台查询线程（守护线程，进程退出时不拦着）
    public static final Executor QUERY_EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "room-query");
        t.setDaemon(true);
        return t;
    });

    public final SQLiteDatabase db;
    public final c_2 tracker = new c_2();
    // tables written in the open transaction, and whether r() marked it successful
    public final Set<String> writtenTables = new HashSet<>();
    public boolean successful;

    public e_2(SQLiteDatabase db) {
        this.db = db;
    }

    // begin transaction
    public void b() {
        db.beginTransaction();
    }

    // set transaction successful
    public void r() {
        db.setTransactionSuccessful();
        successful = true;
    }

    // end transaction; a committed write tells the tracker's observers
    public void f() {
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

    public Cursor p(h_2 query) {
        return db.rawQuery(query.sql, null);
    }

    public c_2 h() {
        return tracker;
    }

    public Executor j() {
        return QUERY_EXECUTOR;
    }
}
