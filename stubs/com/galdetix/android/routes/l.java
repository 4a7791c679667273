/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.galdetix.coremap.maps.coords.GeoPoint;

import java.util.List;

/**
 * A route generation task: runs a(prefs, origin, dest, waypoints) on a background thread and hands
 * progress and the result to its listener on the main looper.
 */
public abstract class l {
    /** Told of a task's progress and result. */
    public interface a {
        void onRouteProgress(l task, double progress);

        /** The result, or null when no route was made or the task was cancelled. */
        void onRouteResult(l task, v result);
    }

    private final a listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Thread thread;

    public l(a listener) {
        this.listener = listener;
    }

    protected abstract v a(SharedPreferences prefs, GeoPoint origin, GeoPoint dest, List<GeoPoint> waypoints);

    public synchronized void execute(final SharedPreferences prefs, final GeoPoint origin, final GeoPoint dest,
            final List<GeoPoint> waypoints) {
        thread = new Thread(() -> {
            v result = a(prefs, origin, dest, waypoints);
            main.post(() -> listener.onRouteResult(this, cancelled ? null : result));
        }, "route-task");
        thread.start();
    }

    protected void publishProgress(double progress) {
        main.post(() -> listener.onRouteProgress(this, progress));
    }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }

    public synchronized void join() throws InterruptedException {
        if (thread != null) thread.join();
    }
}
