/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseCorruptException.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteDatabaseCorruptException extends SQLException {
    public SQLiteDatabaseCorruptException(String message, Throwable cause) {
        super(message, cause);
    }
}
