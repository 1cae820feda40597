/*
 * Click handler for the overlay close button set up by InterstitialActivityController; a click
 * finishes the host activity, closing the interstitial screen.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private InterstitialActivityController controller;

    CloseClickListener(InterstitialActivityController interstitialActivityController) {
        this.controller = interstitialActivityController;
    }

    @Override
    public final void onClick(View view) {
        this.controller.activity.finish();
    }
}
