/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.coremap.maps.assets;

/** A marker icon, given by its image URI. */
public class Icon {
    private final String imageUri;

    public Icon(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageUri() {
        return imageUri;
    }
}
