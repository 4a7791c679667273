/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package atak.core;

/** Marker annotation of the host (non-null). */
public @interface aqp {
}
