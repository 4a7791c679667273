/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.dropdown;

import androidx.fragment.app.Fragment;

/** Knows the drop-down on screen; hides it while a map tool runs and shows it again. */
public class DropDownManager {
    private static final DropDownManager INSTANCE = new DropDownManager();
    private DropDownReceiver current;

    public static DropDownManager a() {
        return INSTANCE;
    }

    synchronized void a(DropDownReceiver receiver) { current = receiver; }

    synchronized void b(DropDownReceiver receiver) { if (current == receiver) current = null; }

    public synchronized DropDownReceiver getCurrent() { return current; }

    /** Hides the drop-down on screen. */
    public synchronized void g() {
        Fragment f = current == null ? null : current.getFragment();
        if (f != null && f.isAdded()) current.activity().getSupportFragmentManager().beginTransaction().hide(f).commitNow();
    }

    /** Shows the hidden drop-down again. */
    public synchronized void h() {
        Fragment f = current == null ? null : current.getFragment();
        if (f != null && f.isAdded()) current.activity().getSupportFragmentManager().beginTransaction().show(f).commitNow();
    }

    /** Back pressed in the host: the drop-down on screen handles it. */
    public synchronized boolean onBackButtonPressed() {
        return current != null && current.onBackButtonPressed();
    }
}
