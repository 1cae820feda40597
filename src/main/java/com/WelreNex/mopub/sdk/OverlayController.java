package com.WelreNex.mopub.sdk;

import android.os.Handler;

/**
 * Owner of the measuring overlay (OrientationOverlayLayout): it supplies the orientation, takes
 * the measured size once, and removes the overlay on its handler.
 */
final class OverlayController {
    interface SizeListener {
        void onSize(Size size);
    }

    Supplier orientationSupplier;
    boolean sizeReported;
    SizeListener sizeListener;
    Handler handler;

    /**
     * Returns the flag it set, so a caller can set it and test it in one expression.
     */
    static boolean setSizeReported(OverlayController controller, boolean reported) {
        controller.sizeReported = reported;
        return reported;
    }
}
