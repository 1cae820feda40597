package com.WelreNex.mopub.sdk;

/**
 * The "unmute" image of ImageSources.
 */
final class UnmuteImageSource extends ImageLoader {
    /**
     * Hands the owner and the name "unmute" to ImageLoader.
     */
    UnmuteImageSource(ImageSources owner) {
        super(owner, "unmute");
    }
}
