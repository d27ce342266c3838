// Stand-in for Room's EntityInsertionAdapter: binds each value to the insert statement
// and runs it.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    // bind one value
    public abstract void bind(SupportSQLiteStatement statement, T value);

    // insert each value
    @SafeVarargs
    public final void insert(T... values) {
        SupportSQLiteStatement statement = acquire();
        try {
            for (T value : values) {
                bind(statement, value);
                statement.executeInsert();
            }
        } finally {
            release(statement);
        }
    }
}
