/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A widget holding child widgets. */
public class p extends t {
    private final List<s> children = new CopyOnWriteArrayList<>();

    public void a(s child) {
        if (child != null && !children.contains(child)) children.add(child);
        onChildrenChanged();
    }

    public void b(s child) {
        children.remove(child);
        onChildrenChanged();
    }

    public List<s> getChildren() { return new ArrayList<>(children); }

    protected void onChildrenChanged() {
    }
}
