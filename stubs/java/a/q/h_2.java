// Stand-in for Room's RoomSQLiteQuery (a.q.h_2): the SQL of a query. No binders are called, so
// nothing is bound and nothing is pooled.
package a.q;

public class h_2 {
    public final String sql;

    public h_2(String sql) {
        this.sql = sql;
    }

    // acquire a query with argCount placeholders
    public static h_2 x(String sql, int argCount) {
        return new h_2(sql);
    }

    // release: no pool here, nothing to hand back
    public void S() {
    }
}
