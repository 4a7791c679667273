/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import java.util.HashMap;
import java.util.Map;

/** A map item: uid, type, title, meta values, visibility; it knows the group that holds it. */
public class am {
    private final String uid;
    private final Map<String, Object> meta = new HashMap<>();
    private String type = "";
    private String title;
    private boolean visible = true;
    private boolean clickable = true;
    q group;

    public am(String uid) {
        this.uid = uid;
    }

    public String getUID() { return uid; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public boolean getVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean getClickable() { return clickable; }

    public void setClickable(boolean clickable) { this.clickable = clickable; }

    public q getGroup() { return group; }

    public boolean removeFromGroup() {
        return group != null && group.g(this);
    }

    public void setMetaBoolean(String key, boolean value) { meta.put(key, value); }

    public boolean getMetaBoolean(String key, boolean fallback) {
        Object v = meta.get(key);
        return v instanceof Boolean ? (Boolean) v : fallback;
    }

    public void setMetaString(String key, String value) { meta.put(key, value); }

    public String getMetaString(String key, String fallback) {
        Object v = meta.get(key);
        return v instanceof String ? (String) v : fallback;
    }

    public void setMetaDouble(String key, double value) { meta.put(key, value); }

    public double getMetaDouble(String key, double fallback) {
        Object v = meta.get(key);
        return v instanceof Double ? (Double) v : fallback;
    }
}
