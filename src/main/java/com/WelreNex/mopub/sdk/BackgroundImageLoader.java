package com.WelreNex.mopub.sdk;

/**
 * The "replay" image of ImageSources.
 */
final class BackgroundImageLoader extends ImageLoader {
    BackgroundImageLoader(ImageSources owner) {
        super(owner, "replay");
    }
}
