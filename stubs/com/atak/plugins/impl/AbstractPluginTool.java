/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.atak.plugins.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.galdetix.android.ipc.AtakBroadcast;

/** A toolbar tool: pressing it broadcasts its action. */
public abstract class AbstractPluginTool {
    private final Context context;
    private final String name;
    private final String description;
    private final Drawable icon;
    private final String action;

    protected AbstractPluginTool(Context context, String name, String description, Drawable icon, String action) {
        this.context = context;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.action = action;
    }

    public Context getContext() { return context; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public Drawable getIcon() { return icon; }

    public String getAction() { return action; }

    /** What the toolbar does when the tool is pressed. */
    public void onClick() {
        AtakBroadcast.a().a(new Intent(action));
    }
}
