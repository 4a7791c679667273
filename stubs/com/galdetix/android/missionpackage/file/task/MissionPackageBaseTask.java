/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.missionpackage.file.task;

import com.galdetix.android.missionpackage.file.MissionPackageManifest;

/** A task on a data package. */
public abstract class MissionPackageBaseTask {
    private final MissionPackageManifest manifest;

    protected MissionPackageBaseTask(MissionPackageManifest manifest) {
        this.manifest = manifest;
    }

    public MissionPackageManifest getManifest() { return manifest; }
}
