/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package gov.tak.api.plugin;

/** What the host calls on a loaded plug-in. */
public interface IPlugin {
    void onStart();

    void onStop();
}
