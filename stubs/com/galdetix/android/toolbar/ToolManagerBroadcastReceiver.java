/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.toolbar;

import android.os.Bundle;

import com.galdetix.android.user.g;

/** Starts and ends the map tools; one runs at a time. */
public class ToolManagerBroadcastReceiver {
    private static final ToolManagerBroadcastReceiver INSTANCE = new ToolManagerBroadcastReceiver();
    private Object active;

    public static ToolManagerBroadcastReceiver a() {
        return INSTANCE;
    }

    /** Starts the tool of that name ("MapClickTool") with its extras. */
    public synchronized void a(String toolName, Bundle extras) {
        if ("MapClickTool".equals(toolName)) {
            g tool = new g();
            tool.begin(extras);
            active = tool;
        }
    }

    /** The running tool, or null. */
    public synchronized Object c() {
        return active;
    }

    /** Ends the running tool. */
    public synchronized void b() {
        active = null;
    }
}
