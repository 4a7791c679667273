/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package atak.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Registry of overlay listeners a plug-in adds to the host. */
public class ao {
    private static final ao INSTANCE = new ao();
    private final Set<Object> listeners = new CopyOnWriteArraySet<>();

    public static ao a() {
        return INSTANCE;
    }

    public void a(Object listener) {
        if (listener != null) listeners.add(listener);
    }

    public void b(Object listener) {
        listeners.remove(listener);
    }

    public Set<Object> getListeners() {
        return listeners;
    }
}
