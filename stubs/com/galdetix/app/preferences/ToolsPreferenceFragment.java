/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.app.preferences;

import android.app.Fragment;
import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/** The host's tools settings: the preference pages plug-ins add, by key. */
public class ToolsPreferenceFragment {
    /** A preference page entry. */
    public static class a {
        private final String title;
        private final String summary;
        private final String key;
        private final Drawable icon;
        private final Fragment fragment;

        public a(String title, String summary, String key, Drawable icon, Fragment fragment) {
            this.title = title;
            this.summary = summary;
            this.key = key;
            this.icon = icon;
            this.fragment = fragment;
        }

        public String getTitle() { return title; }

        public String getSummary() { return summary; }

        public String getKey() { return key; }

        public Drawable getIcon() { return icon; }

        public Fragment getFragment() { return fragment; }
    }

    private static final Map<String, a> PAGES = new LinkedHashMap<>();

    public static synchronized void b(a page) {
        PAGES.put(page.getKey(), page);
    }

    public static synchronized void a(String key) {
        PAGES.remove(key);
    }

    public static synchronized Map<String, a> getPages() {
        return new LinkedHashMap<>(PAGES);
    }
}
