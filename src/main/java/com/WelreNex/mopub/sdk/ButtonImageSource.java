package com.WelreNex.mopub.sdk;

/**
 * The "close_button" image of ImageSources.
 */
final class ButtonImageSource extends ImageLoader {
    ButtonImageSource(ImageSources owner) {
        super(owner, "close_button");
    }
}
