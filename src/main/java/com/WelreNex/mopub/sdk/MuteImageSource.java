package com.WelreNex.mopub.sdk;

/**
 * The "mute" image of ImageSources.
 */
final class MuteImageSource extends ImageLoader {
    /**
     * Hands the owner and the name "mute" to ImageLoader.
     */
    MuteImageSource(ImageSources owner) {
        super(owner, "mute");
    }
}
