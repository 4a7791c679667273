/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import android.app.AlertDialog;

/** A route planner the host's route planner dialog offers. */
public interface t {
    /** Its name shown to the user. */
    String a();

    /** Whether it needs a network. */
    boolean b();

    boolean c();

    boolean d();

    f.k e();

    /** Its id. */
    String f();

    /** A new task making a route for the listener. */
    l a(l.a listener);

    /** The options shown while navigating. */
    RoutePlannerOptionsView b(AlertDialog dialog);

    /** The options shown in the planner dialog; by default the same view as b. */
    default RoutePlannerOptionsView a(AlertDialog dialog) {
        return b(dialog);
    }

    default String getId() {
        return f();
    }
}
