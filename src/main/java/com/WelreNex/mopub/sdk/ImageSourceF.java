package com.WelreNex.mopub.sdk;

/**
 * The "pause" image of ImageSources.
 */
final class ImageSourceF extends ImageLoader {
    ImageSourceF(ImageSources owner) {
        super(owner, "pause");
    }
}
