/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.coremap.conversions;

/** The coordinate display formats. */
public enum CoordinateFormat {
    DD("DD"), DM("DM"), DMS("DMS");

    private final String displayName;

    CoordinateFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The format of that display name; DD when none matches. */
    public static CoordinateFormat find(String displayName) {
        for (CoordinateFormat f : values()) if (f.displayName.equals(displayName)) return f;
        return DD;
    }
}
