/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package atak.core;

import android.content.Context;

import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.android.missionpackage.file.task.CopyAndSendTask;
import com.galdetix.coremap.log.Log;

/** The data-package API: build a package, send it, and tell the caller when it went. */
public class mv {
    public static MissionPackageManifest a(String name) {
        return new MissionPackageManifest(name);
    }

    /** Sends the package (here: copies it to the outbox) and calls a new instance of the callback class. */
    public static boolean a(Context context, MissionPackageManifest manifest, Class<? extends mw> callback, String[] toUids) {
        CopyAndSendTask task = new CopyAndSendTask(manifest);
        boolean success = task.run();
        try {
            callback.getDeclaredConstructor().newInstance().onMissionPackageTaskComplete(task, success);
        } catch (ReflectiveOperationException e) {
            Log.e("mv", "Unable to create callback " + callback, e);
        }
        return success;
    }
}
