package app.db;

/**
 * Compiled program that can also be executed, either as an insert returning a long or as an update
 * or delete returning an int.
 */
public interface SqliteStatement extends SqliteProgram {
    long executeInsert();

    int executeUpdateDelete();
}
