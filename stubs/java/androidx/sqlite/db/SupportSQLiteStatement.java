// Stand-in for the SupportSQLiteStatement: a framework SQLiteStatement that reports
// the table it writes to its database's tracker.
package androidx.sqlite.db;

import androidx.room.RoomDatabase;

import android.database.sqlite.SQLiteStatement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Room's statement reports nothing and Room learns of writes through SQLite triggers; this stub
 * instead reports the table matched from the SQL after an insert or a change.
 */
public class SupportSQLiteStatement {
    public static final Pattern TABLE = Pattern.compile("(?i)\\b(?:INTO|FROM|UPDATE)\\s+[`\"\\[]?(\\w+)");

    public final RoomDatabase db;
    public final SQLiteStatement statement;
    public final String table;

    public SupportSQLiteStatement(RoomDatabase db, String sql) {
        this.db = db;
        this.statement = db.db.compileStatement(sql);
        Matcher m = TABLE.matcher(sql);
        this.table = m.find() ? m.group(1).toLowerCase() : "";
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public int executeUpdateDelete() {
        int rows = statement.executeUpdateDelete();
        if (rows > 0) db.written(table);
        return rows;
    }

    public long executeInsert() {
        long id = statement.executeInsert();
        if (id != -1) db.written(table);
        return id;
    }
}
