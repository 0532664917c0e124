/*
 * Closeable handle over a SQLite database that runs SQL text directly, compiles statements,
 * returns query results as Android Cursors, and offers begin and end transaction calls with a
 * success marker.
 */
package app.db;

import android.database.Cursor;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    void beginTransaction();

    SqliteStatement compileStatement(String sql);

    void endTransaction();

    void execSql(String sql);

    List<Pair<String, String>> getAttachedDbs();

    String getPath();

    boolean inTransaction();

    boolean isOpen();

    Cursor query(BindableQuery bindableQuery);

    Cursor rawQuery(String sql);

    void setTransactionSuccessful();
}
