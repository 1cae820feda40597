package com.WelreNex.mopub.sdk;

/**
 * The "replay" image of ImageSources.
 */
final class ReplayImageSource extends ImageLoader {
    /**
     * Hands the owner and the name "replay" to ImageLoader.
     */
    ReplayImageSource(ImageSources owner) {
        super(owner, "replay");
    }
}
