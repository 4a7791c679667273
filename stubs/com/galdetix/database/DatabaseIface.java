/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.database;

/** The host's database interface. */
public interface DatabaseIface {
    void execute(String sql, Object[] args);

    CursorIface compileQuery(String sql);

    CursorIface query(String sql, String[] args);

    StatementIface compileStatement(String sql);

    void close();
}
