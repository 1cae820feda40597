package com.WelreNex.mopub.sdk;

/**
 * The "pause" image of ImageSources.
 */
final class PauseImageSource extends ImageLoader {
    /**
     * Hands the owner and the name "pause" to ImageLoader.
     */
    PauseImageSource(ImageSources owner) {
        super(owner, "pause");
    }
}
