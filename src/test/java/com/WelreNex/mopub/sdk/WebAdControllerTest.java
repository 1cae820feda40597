/*
 * Tests how WebAdController loads ads by type from a slot-map string into a RelativeLayout, and
 * what its show actions and dismissal do to that container. load passes a callback that collects
 * AdResult objects, then pumps the main looper while sleeping until one arrives, since loading
 * finishes off the test thread. find walks a view tree depth-first for the first view of a class,
 * and PostitialTest reuses it. Tests then call a result's showAction and inspect
 * controller.webView, the container's children and the shadows' state. The After method shuts down
 * the controller's poolExecutor.
 */
package com.WelreNex.mopub.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.WelreNex.webview.AdvancedWebView;
import com.mopub.mobileads.HtmlInterstitialWebView;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebAdControllerTest {
    private final List<AdResult> results = new CopyOnWriteArrayList<>();
    private final List<Object> dismissals = new CopyOnWriteArrayList<>();
    private RelativeLayout container;
    private WebAdController controller;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        container = new RelativeLayout(activity);
        activity.setContentView(container);
        AdTracker none = argument -> null;
        // All four trackers return null; each dismissal reported by the controller is added to
        // dismissals, which the back-key test counts.
        controller = new WebAdController(activity, none, none, none, none, dismissals::add, new Handler(Looper.getMainLooper()));
    }

    @After
    public void stopPlayerThreads() {
        controller.poolExecutor.shutdownNow();
    }

    /**
     * Gives loading up to 100 rounds of 20 ms (about 2 s real time). If no result arrives by then,
     * results.get(0) throws IndexOutOfBoundsException and the test fails.
     */
    private AdResult load(AdType type, String slotMap) throws InterruptedException {
        controller.load(type, slotMap, container, result -> results.add((AdResult) result));
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.get(0);
    }

    /**
     * Pre-order depth-first: a matching view is returned before its children are looked at. The
     * instanceof test in the loop condition skips leaves, and null means no view of the type is in
     * the tree.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void parseKeyValuesSplitsPairsAtTheFirstEqualsSign() {
        // Pieces are split on ';': the empty piece and "noEquals" are dropped. "a=b=c" splits at
        // its first '=' into a and "b=c", and the repeated key k keeps its later value "2", so two
        // keys remain.
        Map map = WebAdController.parseKeyValues("a=b=c;;noEquals;k=1;k=2");
        assertEquals(2, map.size());
        assertEquals("b=c", map.get("a"));
        assertEquals("2", map.get("k"));
    }

    @Test
    public void aTypeWithoutAnAdUnitInTheSlotMapFailsAndAddsNothing() throws Exception {
        // The slot map names a unit only for STATIC_BANNER, so a medium rectangle has no unit: the
        // load fails and adds no view.
        assertFalse(load(AdType.STATIC_MED_RECT, "STATIC_BANNER=banner-unit").success);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerLoadsTheAdUnitOfItsTypeIntoTheContainer() throws Exception {
        // With two entries in the map, the banner must pick the unit of its own type, which its
        // response string shows.
        AdResult result = load(AdType.STATIC_BANNER, "STATIC_INTERSTITIAL=other-unit;STATIC_BANNER=banner-unit");
        assertTrue(result.success);
        MoPubView banner = find(container, MoPubView.class);
        assertTrue(banner.getResponseString().contains("banner-unit"));
        // For a banner, show is only called, so the test just checks that it returns without
        // throwing.
        result.showAction.call(null);
    }

    @Test
    public void staticInterstitialShowsItsPageInTheContainer() throws Exception {
        AdResult result = load(AdType.STATIC_INTERSTITIAL, "STATIC_INTERSTITIAL=interstitial-unit");
        assertTrue(result.success);
        result.showAction.call(null);
        // webView is set by showAction, and it is the same view placed in the container.
        assertTrue(controller.webView instanceof HtmlInterstitialWebView);
        assertEquals(controller.webView, find(container, HtmlInterstitialWebView.class));
    }

    @Test
    public void backKeyOnAShownAdDismissesItOnceAndDismissRemovesItThenDestroysIt() throws Exception {
        load(AdType.STATIC_INTERSTITIAL, "STATIC_INTERSTITIAL=interstitial-unit").showAction.call(null);
        WebView page = controller.webView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The web view's own key handling is not run here: the key listener is called directly.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener");
        // Back is sent twice; the count of one dismissal checks that a second back reports nothing
        // more.
        for (int i = 0; i < 2; i++) {
            keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissals.size());
        List<Boolean> destroyedWhenRemoved = new ArrayList<>();
        // Records, at the moment the page is detached, whether it had already been destroyed. This
        // checks the order: removed from the container first, destroyed after.
        page.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                destroyedWhenRemoved.add(shadowOf(page).wasDestroyCalled());
            }
        });
        controller.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.webView);
        assertNull(page.getParent());
        // Exactly one detach, and destroy had not been called yet when it happened.
        assertEquals(Arrays.asList(false), destroyedWhenRemoved);
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCloseButtonWhoseImageCannotBeLoadedStaysBlank() {
        ImageButton close = new ImageButton(container.getContext());
        // Runs the loader on the test thread. This test copies no button images to the device,
        // unlike DeviceDriver.provision, so the image cannot be loaded and the button keeps no
        // drawable.
        new CloseButtonLoader(container.getContext(), close, new Handler(Looper.getMainLooper())).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(close.getDrawable());
    }

    @Test
    public void vastVideoPlaysInTheContainerThenShowsItsCompanion() throws Exception {
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        // The temporary file's file: URI is given as the unit for VIDEO.
        AdResult result = load(AdType.VIDEO, "VIDEO=" + video.toURI());
        assertTrue(result.success);
        result.showAction.call(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The video player adds its VideoSurface to the container when shown.
        VideoSurface surface = container.findViewById(ViewIds.videoSurface);
        assertTrue(surface.isPlaying());
        // While the video plays, no companion page is in the container.
        assertNull(find(container, AdvancedWebView.class));
        // Fires the completion listener directly, with no MediaPlayer argument.
        shadowOf(surface).getOnCompletionListener().onCompletion(null);
        // After completion and 4 s of simulated time, the companion page, an AdvancedWebView, has
        // been added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotNull(find(container, AdvancedWebView.class));
    }
}
