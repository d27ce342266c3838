package app.palette;

import a.q.c_2;
import a.q.e_2;
import a.q.h_2;
import a.q.i_2;
import a.r.a.f_2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PaletteDao_Impl implements PaletteDao {
    public final e_2 database;
    public final a.q.b_2 insertAdapter;
    public final i_2 deleteByColorStatement;
    public final i_2 deleteOldestStatement;

    public PaletteDao_Impl(e_2 database) {
        super();
        this.database = database;
        this.insertAdapter = new a.q.b_2<PaletteColor>(database) {
            @Override
            public String d() {
                // Placeholders are 1-based and follow the column order in the SQL: id binds to 1,
                // color to 2.
                return "INSERT OR REPLACE INTO `palette`(`id`,`color`) VALUES (?,?)";
            }

            @Override
            public void g(f_2 statement, PaletteColor value) {
                // Both fields are boxed and may be null; unboxing a null for bindLong would throw,
                // so nulls are bound explicitly.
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
        this.deleteByColorStatement = new i_2(database) {
            @Override
            public String d() {
                return "DELETE FROM palette WHERE color = ?";
            }
        };
        this.deleteOldestStatement = new i_2(database) {
            @Override
            public String d() {
                // Removes at most one row, the one with the smallest id; on an empty table nothing
                // is deleted.
                return "DELETE FROM palette WHERE id IN (SELECT id FROM palette ORDER BY id ASC LIMIT 1)";
            }
        };
    }

    @Override
    public void insert(final PaletteColor... palettes) {
        // r() sits after the adapter call inside try, so it is reached only if every row was
        // written; f() in finally runs on every path.
        this.database.b();
        try {
            this.insertAdapter.h(palettes);
            this.database.r();
        } finally {
            this.database.f();
        }
    }

    @Override
    public int deleteByColor(int color) {
        final f_2 _stmt = this.deleteByColorStatement.a();
        this.database.b();
        try {
            // Widened to long for bindLong; every int fits, so no value changes.
            long _argInt = color;
            _stmt.bindLong(1, _argInt);
            // Rows removed: 0 when no row has this color, more than one if the color is stored
            // twice.
            final int _result = _stmt.executeUpdateDelete();
            this.database.r();
            return _result;
        } finally {
            this.database.f();
            // The statement is handed back after f(), even when the delete throws.
            this.deleteByColorStatement.f(_stmt);
        }
    }

    @Override
    public void deleteOldest() {
        final f_2 _stmt = this.deleteOldestStatement.a();
        this.database.b();
        try {
            _stmt.executeUpdateDelete();
            this.database.r();
        } finally {
            this.database.f();
            this.deleteOldestStatement.f(_stmt);
        }
    }

    @Override
    public List<Integer> getColors() {
        // Newest first, since a larger id sorts earlier. Null colors stay as null entries, so
        // callers that unbox must expect them.
        final String _sql = "SELECT color FROM palette ORDER BY id DESC";
        final h_2 _statement = h_2.x(_sql, 0);
        final Cursor _cursor = this.database.p(_statement);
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
            // Released on every call here; the live query below keeps its statement until finalize
            // because a() reruns it.
            _statement.S();
        }
    }

    @Override
    public LiveData<List<Integer>> getAll() {
        final String _sql = "SELECT color FROM palette ORDER BY id DESC";
        final h_2 _statement = h_2.x(_sql, 0);
        return new a.l.b_2<List<Integer>>(this.database.j()) {
            public c_2.c_3 observer;

            @Override
            public List<Integer> a() {
                // The observer is made and registered on the first computation only; later runs
                // reuse it.
                if (observer == null) {
                    observer = new c_2.c_3("palette") {
                        @Override
                        public void a(Set<String> tables) {
                            // the palette table changed: recompute the live data
                            c();
                        }
                    };
                    database.h().b(observer);
                }
                // Same query and null handling as getColors; only the cursor is closed, since the
                // statement is reused.
                final Cursor _cursor = database.p(_statement);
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
                _statement.S();
            }
        }.b();
    }
}
