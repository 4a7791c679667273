/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The root of a planner's options layout. */
public class RoutePlannerOptionsView extends LinearLayout {
    public RoutePlannerOptionsView(Context context) {
        super(context);
    }

    public RoutePlannerOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
