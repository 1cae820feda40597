/*
 * Drives the hosting Activity for the interstitial. prepare lets the screen follow the sensor and
 * sets an empty RelativeLayout as content. attach then hands the activity to the SafeWebView,
 * swaps in the overlay from OverlayViewFactory with a close button that finishes the activity, and
 * passes a full-size RelativeLayout inside the overlay's content area to the given callback.
 */
package com.WelreNex.mopub.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.WelreNex.webview.SafeExecutorService;

import java.util.concurrent.Executors;

public class InterstitialActivityController implements ActivityController {
    /**
     * Package-visible so CloseClickListener can finish it.
     */
    final Activity activity;

    static {
        new Logger();
    }

    public InterstitialActivityController(Activity activity) {
        new SafeExecutorService(Executors.newSingleThreadExecutor());
        this.activity = activity;
    }

    @Override
    public final void prepare() {
        // The activity follows device rotation.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        this.activity.setContentView(new RelativeLayout(this.activity));
    }

    @Override
    public final void attach(SafeWebView safeWebView, Callback checkLauncher) {
        safeWebView.attachActivity(this.activity);
        // The content view's root view is painted black.
        this.activity.findViewById(android.R.id.content).getRootView().setBackgroundColor(Color.BLACK);
        View theView = new OverlayViewFactory(this.activity, true).createView();
        theView.findViewById(ViewIds.CLOSE_BUTTON).setOnClickListener(new CloseClickListener(this));
        LinearLayout contentView = (LinearLayout) theView.findViewById(ViewIds.CONTENT);
        RelativeLayout layout = new RelativeLayout(this.activity);
        contentView.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Replaces the placeholder content set in prepare with the overlay.
        this.activity.setContentView(theView);
        // The callback gets the layout once it is already inside the activity's content view.
        checkLauncher.call(layout);
    }
}
