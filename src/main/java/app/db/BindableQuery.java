/*
 * Pairs SQL text with a callback that binds its arguments onto a compiled program by index.
 */
package app.db;

public interface BindableQuery {
    void bindTo(SqliteProgram sqliteProgram);

    String getSql();
}
