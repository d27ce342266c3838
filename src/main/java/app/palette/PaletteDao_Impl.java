/*
 * Room DAO implementation over the palette table's id and color columns. Writes share one pattern:
 * insert goes through an INSERT OR REPLACE adapter, and deleteByColor and deleteOldest borrow
 * shared prepared statements. All three run inside a transaction that commits only if the
 * statement finishes. getColors queries synchronously, newest id first. getAll returns LiveData
 * that recomputes on the database's query executor, and on its first compute it registers an
 * invalidation observer, so later changes to the table trigger a rerun.
 */
package app.palette;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PaletteDao_Impl implements PaletteDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final SharedSQLiteStatement deleteByColorStatement;
    public final SharedSQLiteStatement deleteOldestStatement;

    public PaletteDao_Impl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PaletteColor>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a unique key overwrite the existing row
                // instead of aborting the insert.
                return "INSERT OR REPLACE INTO `palette`(`id`,`color`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PaletteColor value) {
                // Parameters are positional: 1 is id, 2 is color, and a null field is bound as SQL
                // NULL.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                if (value.color == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.color);
                }
            }
        };
        this.deleteByColorStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row with that colour, not only the first; deleteByColor returns
                // how many went.
                return "DELETE FROM palette WHERE color = ?";
            }
        };
        this.deleteOldestStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The subquery picks the smallest id and LIMIT 1 caps it at one row; on an empty
                // table nothing is deleted.
                return "DELETE FROM palette WHERE id IN (SELECT id FROM palette ORDER BY id ASC LIMIT 1)";
            }
        };
    }

    @Override
    public void insert(final PaletteColor... palettes) {
        // setTransactionSuccessful() sits after the adapter call inside try, so it is reached only
        // if every row was written; endTransaction() in finally runs on every path.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(palettes);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByColor(int color) {
        final SupportSQLiteStatement _stmt = this.deleteByColorStatement.acquire();
        this.database.beginTransaction();
        try {
            // Widened to long for bindLong with the sign kept, e.g. opaque black 0xff000000 is the
            // int -16777216 and is bound as -16777216, which getInt reads back unchanged.
            long _argInt = color;
            _stmt.bindLong(1, _argInt);
            // Row count removed, 0 when the colour is absent.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // The statement is handed back after endTransaction(), even when the delete throws.
            this.deleteByColorStatement.release(_stmt);
        }
    }

    @Override
    public void deleteOldest() {
        final SupportSQLiteStatement _stmt = this.deleteOldestStatement.acquire();
        this.database.beginTransaction();
        try {
            // The deleted-row count is discarded here.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOldestStatement.release(_stmt);
        }
    }

    @Override
    public List<Integer> getColors() {
        // Largest id first, e.g. rows with ids 1, 2, 3 come back as the colours of 3, 2, 1.
        final String _sql = "SELECT color FROM palette ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL colour column becomes a null list element rather than 0.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released on every call here; the live query below keeps its statement until finalize
            // because compute() reruns it.
            _statement.release();
        }
    }

    @Override
    public LiveData<List<Integer>> getAll() {
        final String _sql = "SELECT color FROM palette ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // compute() runs on this executor, not on the thread that called getAll().
        return new ComputableLiveData<List<Integer>>(this.database.getQueryExecutor()) {
            public InvalidationTracker.Observer observer;

            @Override
            public List<Integer> compute() {
                // Created and registered only on the first compute; later runs reuse it, so the
                // tracker never holds it twice.
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("palette") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // the palette table changed: recompute the live data
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addObserver(observer);
                }
                // The same acquired statement is reused by every recompute.
                final Cursor _cursor = database.query(_statement);
                try {
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The shared statement goes back to the pool only when this object is finalized.
                _statement.release();
            }
        }.getLiveData();
    }
}
