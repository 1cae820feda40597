package com.WelreNex.mopub.sdk;

/**
 * The "close_button" image of ImageSources.
 */
final class CloseButtonImageSource extends ImageLoader {
    CloseButtonImageSource(ImageSources owner) {
        // The name is the file looked up in the downloaded images folder.
        super(owner, "close_button");
    }
}
