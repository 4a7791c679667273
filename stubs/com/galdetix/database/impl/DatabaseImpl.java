/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.database.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galdetix.database.CursorIface;
import com.galdetix.database.DatabaseIface;
import com.galdetix.database.StatementIface;

/**
 * The host database on Android's SQLite. Values are always bound as parameters. The stand-in does
 * not encrypt: the password is taken and not used.
 */
public class DatabaseImpl implements DatabaseIface {
    private final SQLiteDatabase db;

    private DatabaseImpl(SQLiteDatabase db) {
        this.db = db;
    }

    public static DatabaseIface a(String path, String password, int version) {
        return new DatabaseImpl(SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    @Override
    public void execute(String sql, Object[] args) {
        if (args == null) db.execSQL(sql);
        else db.execSQL(sql, args);
    }

    @Override
    public CursorIface compileQuery(String sql) {
        return new Rows(db.rawQuery(sql, null));
    }

    @Override
    public CursorIface query(String sql, String[] args) {
        return new Rows(db.rawQuery(sql, args));
    }

    @Override
    public StatementIface compileStatement(String sql) {
        final SQLiteStatement s = db.compileStatement(sql);
        return new StatementIface() {
            public void bind(int i, String v) { if (v == null) s.bindNull(i); else s.bindString(i, v); }

            public void bind(int i, double v) { s.bindDouble(i, v); }

            public void bind(int i, int v) { s.bindLong(i, v); }

            public void execute() { s.execute(); }

            public void close() { s.close(); }
        };
    }

    @Override
    public void close() {
        db.close();
    }

    private static final class Rows implements CursorIface {
        private final Cursor c;

        Rows(Cursor c) { this.c = c; }

        public boolean moveToNext() { return c.moveToNext(); }

        public String getString(int i) { return c.getString(i); }

        public double getDouble(int i) { return c.getDouble(i); }

        public int getInt(int i) { return c.getInt(i); }

        public void close() { c.close(); }
    }
}
