/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException, thrown by the stand-in database when the
 * platform SQLite under it fails.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
