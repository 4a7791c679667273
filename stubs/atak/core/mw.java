/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package atak.core;

import com.galdetix.android.missionpackage.file.task.MissionPackageBaseTask;

/** Called when a data-package task has finished. */
public interface mw {
    void onMissionPackageTaskComplete(MissionPackageBaseTask task, boolean success);
}
