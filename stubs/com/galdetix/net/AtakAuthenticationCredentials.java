/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.net;

/** A stored user name and password for one type and site. */
public class AtakAuthenticationCredentials {
    private final String type;
    private final String site;
    private final String username;
    private final String password;

    public AtakAuthenticationCredentials(String type, String site, String username, String password) {
        this.type = type;
        this.site = site;
        this.username = username;
        this.password = password;
    }

    public String getType() { return type; }

    public String getSite() { return site; }

    public String getUsername() { return username; }

    public String getPassword() { return password; }
}
