/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The route navigator: starts and stops navigation of a route and tells its listeners. */
public class q {
    /** Told when navigation starts and stops. */
    public interface a {
        /** Navigation started; the navigation manager e() is ready. */
        void a(q navigator);

        /** Navigation stopped. */
        void b(q navigator);

        /** The route navigation started on. */
        void a(q navigator, f route);

        /** The route navigation stopped on. */
        void b(q navigator, f route);
    }

    private static final q INSTANCE = new q();
    private final Set<a> listeners = new CopyOnWriteArraySet<>();
    private volatile p manager;

    public static q f() {
        return INSTANCE;
    }

    public void a(a listener) { listeners.add(listener); }

    public void b(a listener) { listeners.remove(listener); }

    /** The navigation manager of the running navigation, or null. */
    public p e() { return manager; }

    /** The route being navigated, or null. */
    public f b() {
        p m = manager;
        return m == null ? null : m.f();
    }

    public void startNavigation(f route) {
        if (manager != null) stopNavigation();
        manager = new p(this, route);
        for (a listener : listeners) listener.a(this);
        for (a listener : listeners) listener.a(this, route);
    }

    public void stopNavigation() {
        p m = manager;
        if (m == null) return;
        for (a listener : listeners) listener.b(this, m.f());
        for (a listener : listeners) listener.b(this);
        manager = null;
    }
}
