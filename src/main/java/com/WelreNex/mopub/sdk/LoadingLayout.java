/*
 * Builds a stand-alone loading screen in code. Each call to createLoadingView makes new views from
 * the stored context: a black RelativeLayout that fills its parent, with a ProgressBar centered in
 * it. The root takes the same ViewIds.rootLayout id that VideoControlsBuilder gives its own root.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class LoadingLayout {
    private final Context context;

    public LoadingLayout(final Context context) {
        this.context = context;
    }

    public final View createLoadingView() {
        // ---Root Layout---
        final RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setId(ViewIds.rootLayout);
        final RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundColor(Color.BLACK);

        // ---Loading progress spinner---
        final ProgressBar progressBar = new ProgressBar(context);
        progressBar.setId(ViewIds.progressBar);
        final RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The spinner takes no clicks or focus, so it never consumes touches or holds key focus
        // over whatever the layout covers.
        progressBar.setClickable(false);
        progressBar.setFocusable(false);
        progressBar.setFocusableInTouchMode(false);
        rootLayout.addView(progressBar, progressBarLayoutParams);

        return rootLayout;
    }
}
