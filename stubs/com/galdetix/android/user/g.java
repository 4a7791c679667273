/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.toolbar.ToolManagerBroadcastReceiver;
import com.galdetix.coremap.maps.coords.GeoPoint;

/** The map click tool: asks the user for a point and answers the callback intent with it ("point"). */
public class g {
    private String prompt;
    private Intent callback;

    public void begin(Bundle extras) {
        prompt = extras.getString("prompt");
        Parcelable p = extras.getParcelable("callback");
        callback = p instanceof Intent ? (Intent) p : null;
    }

    public String getPrompt() { return prompt; }

    /** The user clicked the map at point: the callback intent is sent with it and the tool ends. */
    public void onMapClick(GeoPoint point) {
        Intent answer = callback == null ? null : new Intent(callback);
        ToolManagerBroadcastReceiver.a().b();
        if (answer == null) return;
        answer.putExtra("point", point.toString());
        AtakBroadcast.a().a(answer);
    }
}
