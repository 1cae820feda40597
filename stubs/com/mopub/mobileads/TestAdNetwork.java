// Stand-in for the MoPub ad network and its ad server: answers ad requests locally, from the ad unit id, with no network.
package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mopub.common.MoPubBrowser;

import java.util.Locale;

/**
 * Stand-in for the MoPub ad network (its ad server and creatives), used by the stand-in MoPubView
 * and MoPubInterstitial: nothing goes over the network. The answer is made from the ad unit id:
 * a unit that is a video URL (…mp4, …3gp, …webm, e.g. file:///sdcard/ad.mp4) gets a VAST response
 * playing that video; a unit containing "mraid" gets a rich-media page; any other unit gets a
 * static HTML page naming it. The pages are local (loaded from strings); a tap on the page's link
 * is a click, which opens MoPubBrowser; a page may call mopub.playVideo(url) and mopub.close().
 */
public final class TestAdNetwork {
    /** What a creative reports back to its ad object. */
    interface Events {
        void clicked();

        void videoPlayed(String url);

        void closed();
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static boolean isVideo(String adUnitId) {
        return adUnitId.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|webm)");
    }

    static boolean isRichMedia(String adUnitId) {
        return adUnitId.toLowerCase(Locale.ROOT).contains("mraid");
    }

    public static String clickThroughUrl(String adUnitId) {
        return "data:text/html," + Uri.encode("<h1>Advertiser page for " + Html.escapeHtml(adUnitId) + "</h1>");
    }

    static String page(String adUnitId, String kind) {
        return "<html><body style='margin:0;background:#0d47a1;color:#fff;font:bold 18px sans-serif;text-align:center'>"
                + "<a style='color:#ffeb3b' href='" + clickThroughUrl(adUnitId) + "'>Test " + kind + " ad</a><br>"
                + Html.escapeHtml(adUnitId)
                + (isRichMedia(adUnitId) ? "<br><button onclick='mopub.close()'>Close</button>" : "")
                + "</body></html>";
    }

    static String vast(String mediaUrl) {
        return "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><Creatives><Creative><Linear><MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\"><![CDATA[" + mediaUrl + "]]></MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    /** Loads the ad unit's page into the creative and wires its clicks and calls to events. */
    @android.annotation.SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    static String show(WebView creative, String adUnitId, String kind, final Events events) {
        final Context context = creative.getContext();
        String html = page(adUnitId, kind);
        creative.getSettings().setJavaScriptEnabled(true);
        creative.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void playVideo(final String url) {
                MAIN.post(() -> events.videoPlayed(url));
            }

            @JavascriptInterface
            public void close() {
                MAIN.post(events::closed);
            }
        }, "mopub");
        creative.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                context.startActivity(new Intent(context, MoPubBrowser.class)
                        .putExtra("URL", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                events.clicked();
                return true;
            }
        });
        creative.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return html;
    }
}
