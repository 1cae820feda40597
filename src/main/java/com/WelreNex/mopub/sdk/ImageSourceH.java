package com.WelreNex.mopub.sdk;

/**
 * The "play" image of ImageSources.
 */
final class ImageSourceH extends ImageLoader {
    ImageSourceH(ImageSources owner) {
        super(owner, "play");
    }
}
