/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A map group: holds items and child groups, finds them by name or meta value. */
public class q {
    private final String name;
    private final List<am> items = new CopyOnWriteArrayList<>();
    private final List<q> groups = new CopyOnWriteArrayList<>();

    public q(String name) {
        this.name = name;
    }

    /** The group's name, which is its identifier among its parent's groups. */
    public String g() { return name; }

    public void d(am item) {
        if (item.group != null) item.group.g(item);
        item.group = this;
        items.add(item);
    }

    public boolean g(am item) {
        if (!items.remove(item)) return false;
        item.group = null;
        return true;
    }

    public void a(q child) {
        if (!groups.contains(child)) groups.add(child);
    }

    public boolean b(q child) {
        return groups.remove(child);
    }

    /** The child group of that name, or null. */
    public q c(String childName) {
        for (q child : groups) if (child.name.equals(childName)) return child;
        return null;
    }

    /** The child group of that name, made when missing. */
    public q a(String childName) {
        q child = c(childName);
        if (child == null) {
            child = new q(childName);
            a(child);
        }
        return child;
    }

    /** Items of this group and all groups below whose meta string key equals value. */
    public List<am> b(String key, String value) {
        List<am> result = new ArrayList<>();
        for (am item : getAllItems()) if (value != null && value.equals(item.getMetaString(key, null))) result.add(item);
        return result;
    }

    public List<am> getItems() { return new ArrayList<>(items); }

    public List<q> getGroups() { return new ArrayList<>(groups); }

    /** Items of this group and all groups below. */
    public List<am> getAllItems() {
        List<am> result = new ArrayList<>(items);
        for (q child : groups) result.addAll(child.getAllItems());
        return result;
    }
}
