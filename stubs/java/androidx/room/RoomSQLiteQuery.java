// Stand-in for Room's RoomSQLiteQuery: the SQL of a query. No binders are called, so
// nothing is bound and nothing is pooled.
package androidx.room;

public class RoomSQLiteQuery {
    public final String sql;

    public RoomSQLiteQuery(String sql) {
        this.sql = sql;
    }

    // acquire a query with argCount placeholders
    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql);
    }

    // release: no pool here, nothing to hand back
    public void release() {
    }
}
