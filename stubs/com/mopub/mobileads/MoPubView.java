// Stand-in for the MoPub ad network SDK (served by no registry): MoPubView, with only the members the ad SDK calls; ads come from TestAdNetwork.
package com.mopub.mobileads;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub ad network SDK's banner view. loadAd asks the stand-in network
 * (TestAdNetwork) for the ad unit's banner and, on the main thread, shows it in a web view child
 * and calls onBannerLoaded, or calls onBannerFailed when there is no ad unit id. Clicks, video
 * and close calls of the page reach the listener as the real SDK reports them.
 */
public class MoPubView extends FrameLayout implements TestAdNetwork.Events {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);

        void onVideoPlayed(String mediaUrl);

        void onClosePostitialSession(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;
    AdViewController adViewController;
    int adWidth = 320;
    int adHeight = 50;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // One ad per loadAd here: the stand-in never refreshes.
    public void setAutorefreshEnabled(boolean enabled) {
    }

    // The after-exit mode changes nothing in the stand-in.
    public void setPostitial(boolean postitial) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TestAdNetwork.MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                // The listener is called without a null check: with none set this throws, where
                // MoPub skips the callback.
                listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            WebView creative = new WebView(getContext());
            adViewController = new AdViewController(TestAdNetwork.show(creative, adUnitId, "banner", this), new AdConfiguration(null));
            removeAllViews();
            addView(creative);
            listener.onBannerLoaded(this);
        });
    }

    public String getResponseString() {
        return adViewController.getResponseString();
    }

    public String getClickthroughUrl() {
        return TestAdNetwork.clickThroughUrl(adUnitId);
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    @Override
    public void clicked() {
        listener.onBannerClicked(this);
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
