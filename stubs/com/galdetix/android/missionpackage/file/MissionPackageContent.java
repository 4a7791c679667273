/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.missionpackage.file;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: a data package's configuration, or one of its files (its "localpath" and others). */
public class MissionPackageContent {
    private final Map<String, NameValuePair> parameters = new LinkedHashMap<>();

    public void setParameter(NameValuePair pair) {
        parameters.put(pair.getName(), pair);
    }

    public NameValuePair getParameter(String name) {
        return parameters.get(name);
    }
}
