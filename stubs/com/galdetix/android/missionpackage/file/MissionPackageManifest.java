/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.missionpackage.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What a data package holds: a name, a configuration and files. */
public class MissionPackageManifest {
    private final String name;
    private final MissionPackageContent configuration = new MissionPackageContent();
    private final List<MissionPackageContent> files = new ArrayList<>();

    public MissionPackageManifest(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public MissionPackageContent getConfiguration() { return configuration; }

    public List<MissionPackageContent> getFiles() { return files; }

    public void addFile(File file, String uid) {
        MissionPackageContent content = new MissionPackageContent();
        content.setParameter(new NameValuePair("localpath", file.getAbsolutePath()));
        if (uid != null) content.setParameter(new NameValuePair("uid", uid));
        files.add(content);
    }
}
