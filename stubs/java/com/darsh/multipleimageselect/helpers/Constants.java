// Stand-in for MultipleImageSelect (com.darsh.multipleimageselect), the gallery picker the post screen
// opens and whose Image model the batch and assignment screens use for picked/recorded files. The
// registry does not serve it; this stand-in lists the device's images and hands back those picked.
package com.darsh.multipleimageselect.helpers;

public final class Constants {

    /** Int extra of the picker's intent: most images that may be picked. */
    public static final String INTENT_EXTRA_LIMIT = "limit";
    /** Result extra: the picked images, an ArrayList of models.Image. */
    public static final String INTENT_EXTRA_IMAGES = "images";

    private Constants() {
    }
}
