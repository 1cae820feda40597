package com.WelreNex.mopub.sdk;

/**
 * The "mute" image of ImageSources.
 */
final class ImageSourceD extends ImageLoader {
    ImageSourceD(ImageSources owner) {
        super(owner, "mute");
    }
}
