/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.dropdown;

import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.android.maps.MapActivity;
import com.galdetix.android.maps.MapView;

/** A receiver that shows its fragment in the host activity's drop-down pane. */
public abstract class DropDownReceiver extends BroadcastReceiver {
    private final MapView mapView;
    private String associationKey;
    private Fragment fragment;
    private DropDown.OnStateListener stateListener;

    protected DropDownReceiver(MapView mapView) {
        this.mapView = mapView;
    }

    public MapView getMapView() { return mapView; }

    public void setAssociationKey(String key) { associationKey = key; }

    public String getAssociationKey() { return associationKey; }

    public boolean isVisible() { return fragment != null && fragment.isAdded(); }

    /** Shows the fragment (sizes as fractions of the screen in landscape and portrait). */
    public void showDropDown(Fragment fragment, double landscapeWidth, double landscapeHeight, double portraitWidth,
            double portraitHeight, boolean ignoreBackButton, boolean switchable, DropDown.OnStateListener listener) {
        this.fragment = fragment;
        this.stateListener = listener;
        activity().getSupportFragmentManager().beginTransaction().replace(MapActivity.DROP_DOWN_ID, fragment).commitNow();
        DropDownManager.a().a(this);
        if (listener != null) {
            listener.onDropDownSizeChanged(landscapeWidth, landscapeHeight);
            listener.onDropDownVisible(true);
        }
    }

    public void closeDropDown() {
        Fragment shown = fragment;
        if (shown == null) return;
        fragment = null;
        if (shown.isAdded()) activity().getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        DropDownManager.a().b(this);
        if (stateListener != null) stateListener.onDropDownClose();
    }

    Fragment getFragment() { return fragment; }

    FragmentActivity activity() { return (FragmentActivity) mapView.getContext(); }

    /** Back pressed while shown: by default the drop-down closes. */
    public boolean onBackButtonPressed() {
        boolean shown = fragment != null;
        closeDropDown();
        return shown;
    }

    public void dispose() {
        closeDropDown();
        disposeImpl();
    }

    protected abstract void disposeImpl();
}
