/*
 * Runs web-view ads on top of AdController: load resets the per-ad state and posts an AdSlotLoader
 * to the controller's handler, and dismiss posts a DismissWebViewTask the same way. The static
 * helpers take the controller as an argument and are reached through thin instance wrappers; they
 * schedule a delayed view check, swap in a loading layout and set the video or interstitial flags.
 * loaded, dismissed and webView are package-visible state reset on each load.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.WelreNex.webview.SafeExecutorService;
import com.mopub.mobileads.AdConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebAdController extends AdController {
    static final Logger LOG = new Logger();

    AdConfiguration adConfiguration;
    boolean dismissed;
    private final WebAdListener webViewListener = new WebAdListener();
    boolean loaded;
    /**
     * Single thread, so tasks given to this executor run one at a time in submission order.
     */
    final Executor workerExecutor = new SafeExecutorService(Executors.newSingleThreadExecutor());
    /**
     * Fixed pool of two threads, so at most two tasks run at once.
     */
    final ExecutorService poolExecutor = new SafeExecutorService(Executors.newFixedThreadPool(2));
    WebView webView;


    public WebAdController(Context context, AdTracker bidTracker, AdTracker impressionTracker, AdTracker clickTracker, AdTracker activityDismissTracker, AdTracker webViewDismissTracker, Handler handler) {
        super(context, bidTracker, impressionTracker, clickTracker, activityDismissTracker, webViewDismissTracker, handler);
    }

    // Parses "key=value;key=value" text into a map.
    static Map<String, String> parseKeyValues(String s) {
        Map map = new HashMap();
        // Entries without '=' are skipped and a repeated key keeps its last value; an empty string
        // gives an empty map.
        for (String pair : s.split(";")) {
            if (pair.contains("=")) {
                // The limit of 2 splits only at the first '=', so "b=x=y" gives key b and value
                // x=y.
                String[] parts = pair.split("=", 2);
                String key = parts[0];
                String value = parts[1];
                map.put(key, value);
            }
        }
        return map;
    }

    static void scheduleViewCheck(WebAdController controller, View view, AdType adType) {
        // The check runs on the handler about one second later, not now.
        controller.getHandler().postDelayed(new AttachKeyListenerTask(controller, adType, view), 1000L);
    }

    static void attachView(WebAdController controller, ViewGroup group, View view, boolean flag) {
        controller.getViewHolder().set(null);
        RelativeLayout layout = (RelativeLayout) new LoadingLayout(controller.getContext()).createLoadingView();
        Runnable runnable = new SwapViewsTask(controller, group, view, layout);
        // Views are swapped inline only when already on the main thread; otherwise the swap is
        // posted to the handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            controller.getHandler().post(runnable);
        }
        // However the swap ran, a ClearAdTask follows seven seconds later.
        controller.getHandler().postDelayed(new ClearAdTask(controller), 7000L);
    }

    static void applyFormat(WebAdController controller, AdType format) {
        // Video is tested first, so a format in both groups only sets video; the first two
        // branches leave the other flag as it was, and only the last clears both.
        if (AdFormatGroups.VIDEO_FORMATS.contains(format)) {
            controller.setVideo(true);
        } else if (AdFormatGroups.INTERSTITIAL_FORMATS.contains(format)) {
            controller.setInterstitial(true);
        } else {
            controller.setInterstitial(false);
            controller.setVideo(false);
        }
    }

    static boolean markDismissed(WebAdController controller, boolean dismissed) {
        controller.dismissed = dismissed;
        return dismissed;
    }

    final void applyAdType(AdType format) {
        applyFormat(this, format);
    }

    final void setupAdView(View view, AdType format) {
        scheduleViewCheck(this, view, format);
    }

    final void checkClosePostitialAd(ViewGroup group, RelativeLayout layout, boolean flag) {
        attachView(this, group, layout, flag);
    }

    final void setDismissed(boolean dismissed) {
        markDismissed(this, dismissed);
    }

    @Override
    public final void dismiss() {
        getHandler().post(new DismissWebViewTask(this));
    }

    @Override
    public final void load(AdType adType, String slotMap, ViewGroup container, AdTracker callback) {
        // State is reset before the loader is posted, so isLoaded reports false from this call
        // until loaded is set again.
        this.loaded = false;
        this.webView = null;
        this.dismissed = false;
        getHandler().post(new AdSlotLoader(this, slotMap, adType, callback, container));
    }

    @Override
    public final Set getActivityFactories() {
        // A new set on each call, holding one new ActivityInterstitialFactory.
        Set set = new HashSet();
        set.add(new ActivityInterstitialFactory());
        return set;
    }

    @Override
    public final Set getWebViewListeners() {
        Set set = new HashSet();
        // Each call returns a new set but always the same listener instance.
        set.add(this.webViewListener);
        return set;
    }

    @Override
    public final Set getExtraFactories() {
        return new HashSet();
    }

    @Override
    public final Set getExtraListeners() {
        return new HashSet();
    }

    @Override
    public final boolean isLoaded() {
        return this.loaded;
    }
}
