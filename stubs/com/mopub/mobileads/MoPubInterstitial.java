// Stand-in for the MoPub ad network SDK (served by no registry): MoPubInterstitial, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.mopub.mobileads.util.vast.VastVideoConfiguration;

/**
 * Stand-in for the MoPub ad network SDK's interstitial. load asks the stand-in network
 * (TestAdNetwork) for the ad unit's ad and, on the main thread, calls onInterstitialLoaded with
 * the response in getMoPubInterstitialView().getAdViewController(): a static HTML page
 * (HtmlInterstitialWebView), a rich-media page (MraidView), or a VAST response for a video unit
 * (showView is then a VideoView). No ad unit id gives onInterstitialFailed.
 */
public class MoPubInterstitial implements TestAdNetwork.Events {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);

        void onClosePostitialSession(MoPubInterstitial interstitial);

        void onVideoPlayed(String mediaUrl);
    }

    private final Context context;
    private final String adUnitId;
    private final MoPubView view;
    private InterstitialAdListener listener;
    private View creative;

    public MoPubInterstitial(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.view = new MoPubView(context);
        view.adWidth = 320;
        view.adHeight = 480;
        view.setAdUnitId(adUnitId);
    }

    // The after-exit mode changes nothing in the stand-in.
    public void setPostitial(boolean postitial) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        TestAdNetwork.MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                // The listener is called without a null check: with none set this throws, where
                // MoPub skips the callback.
                listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            if (TestAdNetwork.isVideo(adUnitId)) {
                creative = new VideoView(context);
                view.adViewController = new AdViewController(TestAdNetwork.vast(adUnitId),
                        new AdConfiguration(new VastVideoConfiguration(adUnitId)));
            } else {
                boolean richMedia = TestAdNetwork.isRichMedia(adUnitId);
                WebView page = richMedia ? new MraidView(context) : new HtmlInterstitialWebView(context);
                view.adViewController = new AdViewController(
                        TestAdNetwork.show(page, adUnitId, richMedia ? "rich-media interstitial" : "interstitial", this),
                        new AdConfiguration(null));
                creative = page;
            }
            listener.onInterstitialLoaded(this);
        });
    }

    public View showView() {
        return creative;
    }

    public MoPubView getMoPubInterstitialView() {
        return view;
    }

    public void onCustomEventInterstitialShown() {
        listener.onInterstitialShown(this);
    }

    public void onCustomEventInterstitialClicked() {
        listener.onInterstitialClicked(this);
    }

    @Override
    public void clicked() {
        onCustomEventInterstitialClicked();
    }

    @Override
    public void videoPlayed(String url) {
        listener.onVideoPlayed(url);
    }

    @Override
    public void closed() {
        listener.onClosePostitialSession(this);
    }
}
