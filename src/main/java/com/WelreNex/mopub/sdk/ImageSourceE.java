package com.WelreNex.mopub.sdk;

/**
 * The "unmute" image of ImageSources.
 */
final class ImageSourceE extends ImageLoader {
    ImageSourceE(ImageSources owner) {
        super(owner, "unmute");
    }
}
