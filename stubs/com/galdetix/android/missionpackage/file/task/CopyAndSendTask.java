/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.missionpackage.file.task;

import com.galdetix.android.missionpackage.file.MissionPackageContent;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.coremap.filesystem.FileSystemUtils;
import com.galdetix.coremap.log.Log;

import java.io.File;
import java.io.IOException;

/** Copies a data package's files to the outbox ("datapackage/sent/NAME") as sending it. */
public class CopyAndSendTask extends MissionPackageBaseTask {
    public CopyAndSendTask(MissionPackageManifest manifest) {
        super(manifest);
    }

    public boolean run() {
        File outbox = FileSystemUtils.getItem("datapackage/sent/" + getManifest().getName());
        try {
            for (MissionPackageContent content : getManifest().getFiles()) {
                File file = new File(content.getParameter("localpath").getValue());
                FileSystemUtils.copyFile(file, new File(outbox, file.getName()));
            }
            return true;
        } catch (IOException e) {
            Log.e("CopyAndSendTask", "Unable to send " + getManifest().getName(), e);
            return false;
        }
    }
}
