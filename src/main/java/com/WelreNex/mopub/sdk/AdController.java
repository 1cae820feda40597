package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base of the module's ad controllers: holds the context, the main handler and the dismiss trackers.
 */
public abstract class AdController implements ComponentRegistry {
    private final Context context;
    private final Handler handler;
    private final AdTracker activityDismissTracker;
    private final AdTracker webViewDismissTracker;
    private final AtomicReference viewHolder = new AtomicReference();

    protected AdController(Context context, AdTracker bidTracker, AdTracker impressionTracker, AdTracker clickTracker,
            AdTracker activityDismissTracker, AdTracker webViewDismissTracker, Handler handler) {
        this.context = context;
        this.activityDismissTracker = activityDismissTracker;
        this.webViewDismissTracker = webViewDismissTracker;
        this.handler = handler;
    }

    public abstract void dismiss();

    public abstract void load(AdType adType, String slotMap, ViewGroup container, AdTracker callback);

    public abstract Set getActivityFactories();

    public abstract Set getWebViewListeners();

    public abstract Set getExtraFactories();

    public abstract Set getExtraListeners();

    public abstract boolean isLoaded();

    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return context;
    }

    AtomicReference getViewHolder() {
        return viewHolder;
    }

    // Called with null when the shown ad is dismissed (back key, load timeout).
    AdTracker getDismissCallback() {
        return webViewDismissTracker;
    }

    // Told when the after-exit session closes.
    AdTracker getListener() {
        return activityDismissTracker;
    }

    // The ad's listeners report these states; nothing reads them.
    void setCloseVisible(boolean closeVisible) {
    }

    void setBackKeyEnabled(boolean backKeyEnabled) {
    }

    void setInterstitialMode(boolean interstitialMode) {
    }

    void setVideo(boolean video) {
    }

    void setInterstitial(boolean interstitial) {
    }

    @Override
    public Set getDisplayControllers() {
        return getWebViewListeners();
    }

    @Override
    public Set getDisplayFactories() {
        return getActivityFactories();
    }

    @Override
    public Set getViewingControllers() {
        return getExtraListeners();
    }

    @Override
    public Set getViewingDisplayFactory() {
        return getExtraFactories();
    }

    @Override
    public boolean isBackOverriden() {
        return isLoaded();
    }
}
