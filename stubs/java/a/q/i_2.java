// Stand-in for Room's SharedSQLiteStatement (a.q.i_2): one compiled statement shared by callers,
// a fresh one while it is in use.
package a.q;

import a.r.a.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class i_2 {
    public final e_2 db;
    public final AtomicBoolean inUse = new AtomicBoolean(false);
    public f_2 shared;

    public i_2(e_2 db) {
        this.db = db;
    }

    // the SQL
    public abstract String d();

    // acquire
    public f_2 a() {
        if (inUse.compareAndSet(false, true)) {
            if (shared == null) shared = new f_2(db, d());
            return shared;
        }
        return new f_2(db, d());
    }

    // release
    public void f(f_2 statement) {
        if (statement == shared) {
            inUse.set(false);
        } else {
            statement.statement.close();
        }
    }
}
