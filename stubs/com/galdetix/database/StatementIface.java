/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.database;

/** A compiled statement with bound parameters (1-based). */
public interface StatementIface {
    void bind(int index, String value);

    void bind(int index, double value);

    void bind(int index, int value);

    void execute();

    void close();
}
