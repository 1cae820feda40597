/*
 * Empties the parent group, hides the given view and adds the layout as the parent's sole child,
 * then requests a redraw; the WebAdController argument is not kept.
 */
package com.WelreNex.mopub.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class SwapViewsTask implements Runnable {
    private ViewGroup parent;
    private View view;
    private RelativeLayout layout;

    SwapViewsTask(WebAdController webAdController, ViewGroup viewGroup, View hiddenView, RelativeLayout relativeLayout) {
        this.parent = viewGroup;
        this.view = hiddenView;
        this.layout = relativeLayout;
    }

    @Override
    public final void run() {
        this.parent.removeAllViews();
        // The final state is GONE, so the view takes no space.
        this.view.setVisibility(View.INVISIBLE);
        this.view.setVisibility(View.GONE);
        // Without explicit params the layout gets the parent's defaults if it has none of its own.
        this.parent.addView(this.layout);
        this.parent.invalidate();
    }
}
