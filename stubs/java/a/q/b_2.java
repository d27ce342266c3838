// Stand-in for Room's EntityInsertionAdapter (a.q.b_2): binds each value to the insert statement
// and runs it.
package a.q;

import a.r.a.f_2;

public abstract class b_2<T> extends i_2 {
    public b_2(e_2 db) {
        super(db);
    }

    // bind one value
    public abstract void g(f_2 statement, T value);

    // insert each value
    @SafeVarargs
    public final void h(T... values) {
        f_2 statement = a();
        try {
            for (T value : values) {
                g(statement, value);
                statement.executeInsert();
            }
        } finally {
            f(statement);
        }
    }
}
