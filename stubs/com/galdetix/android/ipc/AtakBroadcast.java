/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.ipc;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.galdetix.android.maps.MapView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's in-app broadcasts: delivers an intent to the receivers registered for its action,
 * on the main looper (at once when sent from it).
 */
public class AtakBroadcast {
    /** An intent filter with the host's documentation of the action. */
    public static class DocumentedIntentFilter extends IntentFilter {
        public DocumentedIntentFilter(String action) {
            super(action);
        }
    }

    private static final AtakBroadcast INSTANCE = new AtakBroadcast();
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final List<Intent> systemBroadcasts = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AtakBroadcast a() {
        return INSTANCE;
    }

    public synchronized void a(BroadcastReceiver receiver, DocumentedIntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void a(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Sends to the registered receivers. */
    public void a(final Intent intent) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> a(intent));
            return;
        }
        List<BroadcastReceiver> matching = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, IntentFilter> e : receivers.entrySet())
                if (intent.getAction() != null && e.getValue().hasAction(intent.getAction())) matching.add(e.getKey());
        }
        MapView view = MapView.getMapView();
        for (BroadcastReceiver r : matching) r.onReceive(view == null ? null : view.getContext(), intent);
    }

    /** Sends system-wide: kept in the list of system broadcasts, and given to the registered receivers too. */
    public void b(Intent intent) {
        synchronized (this) {
            systemBroadcasts.add(intent);
        }
        a(intent);
    }

    public synchronized List<Intent> getSystemBroadcasts() {
        return new ArrayList<>(systemBroadcasts);
    }
}
