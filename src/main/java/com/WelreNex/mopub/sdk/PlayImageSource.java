package com.WelreNex.mopub.sdk;

/**
 * The "play" image of ImageSources.
 */
final class PlayImageSource extends ImageLoader {
    /**
     * Hands the owner and the name "play" to ImageLoader.
     */
    PlayImageSource(ImageSources owner) {
        super(owner, "play");
    }
}
