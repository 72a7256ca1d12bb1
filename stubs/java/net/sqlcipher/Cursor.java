/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (the real library's native code cannot load on
 * this JVM). Only the android.database.Cursor methods are called.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
