/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.atak.plugins.impl;

import android.content.Context;

/** Gives the plug-in the context its own resources are read through. */
public class PluginContextProvider {
    private final Context pluginContext;

    public PluginContextProvider(Context pluginContext) {
        this.pluginContext = pluginContext;
    }

    public Context getPluginContext() {
        return pluginContext;
    }
}
