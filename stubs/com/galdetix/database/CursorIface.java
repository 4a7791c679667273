/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.database;

/** Rows of a query. */
public interface CursorIface {
    boolean moveToNext();

    String getString(int column);

    double getDouble(int column);

    int getInt(int column);

    void close();
}
