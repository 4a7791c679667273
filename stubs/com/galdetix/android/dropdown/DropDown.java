/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.dropdown;

/** A drop-down pane of the host. */
public class DropDown {
    /** Told of a drop-down's state. */
    public interface OnStateListener {
        void onDropDownSelectionRemoved();

        void onDropDownVisible(boolean visible);

        void onDropDownSizeChanged(double width, double height);

        void onDropDownClose();
    }
}
