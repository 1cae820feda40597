/*
 * Exercises the video player's on-screen controls under Robolectric. setUp builds a player into a
 * fresh RelativeLayout, starts playback, gives the surface a 60 s duration and runs the main
 * looper. Each test then clicks or drags controls it finds by ViewIds, and checks the surface's
 * position and playing state, the music stream volume and whether views are shown. click and drag
 * both idle the main looper after the event, so UI work the player posts has run before the
 * asserts. The player's background work runs on a two-thread pool, which the After method shuts
 * down.
 */
package com.WelreNex.mopub.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Collects each info-button report passed to the player's callback; a copy-on-write list can
     * be added to from any thread and read by the test.
     */
    private final List<Object> infoClicks = new CopyOnWriteArrayList<>();
    private RelativeLayout parent;
    private AudioManager audio;
    private VideoSurface surface;
    /**
     * Handed to the player for its worker loops and shut down after each test, so no loop outlives
     * the test that started it.
     */
    private final ExecutorService threads = Executors.newFixedThreadPool(2);

    @Before
    public void setUp() {
        // The device's clock shows a date, as a phone's does, not the simulated clock's start.
        SystemClock.setCurrentTimeMillis(1700000000000L);
        Activity activity = Robolectric.setupActivity(Activity.class);
        parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        audio = activity.getSystemService(AudioManager.class);
        // Volume 10 is set before playback, so the mute test can see playback start at 0 and the
        // mute button bring back exactly 10.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // The player itself is not kept: tests reach it only through the views it adds to parent,
        // found by ViewIds.
        new VideoPlayer(activity, Uri.parse("file:///video.mp4"), argument -> null, parent, new Handler(Looper.getMainLooper()),
                threads, infoClicks::add, 25).startPlayback();
        surface = parent.findViewById(ViewIds.videoSurface);
        // The 60000 ms duration is the scale for seeking by percent: 50 maps to 30000 ms, shown as
        // "0:30".
        shadowOf(surface).setDuration(60000);
        // Runs the startup work posted to the main thread, so every test begins with the controls
        // in place and the video playing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopPlayerThreads() {
        threads.shutdownNow();
    }

    private void click(int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(int id, int percent) {
        SeekBar bar = parent.findViewById(id);
        // Calls the listener directly with fromUser true, as a user's drag would. The tests treat
        // progress as a percentage: 60 on the volume bar gives six tenths of the max volume, and
        // 50 on the seek bar gives half of 60 s.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, percent, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsMutedAndTheMuteButtonTogglesTheSound() {
        assertTrue(surface.isPlaying());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(ViewIds.muteButton);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, parent.findViewById(ViewIds.volumeBar).getVisibility());
        click(ViewIds.muteButton);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void volumeBarSetsTheMusicVolume() {
        drag(ViewIds.volumeBar, 60);
        // Integer division, so a max volume of 15 would expect 9.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 6 / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void playButtonPausesAndResumes() {
        click(ViewIds.playButton);
        assertFalse(surface.isPlaying());
        click(ViewIds.playButton);
        assertTrue(surface.isPlaying());
    }

    @Test
    public void seekBarForwardAndReplayMoveThePosition() {
        drag(ViewIds.seekBar, 50);
        assertEquals(30000, surface.getCurrentPosition());
        assertEquals("0:30", ((TextView) parent.findViewById(ViewIds.timeText)).getText().toString());
        click(ViewIds.forwardButton);
        // Forward skips 5 s from the seeked position: 30000 becomes 35000.
        assertEquals(35000, surface.getCurrentPosition());
        // Pauses first, so the checks after restart show that restart also resumes playback.
        click(ViewIds.playButton);
        click(ViewIds.restartButton);
        assertEquals(0, surface.getCurrentPosition());
        assertTrue(surface.isPlaying());
    }

    @Test
    public void infoButtonShowsLoadingUntilTheFiveSecondMarkThenReportsTheClick() {
        click(ViewIds.infoButton);
        assertNotNull(parent.findViewById(ViewIds.progressBar));
        assertTrue(infoClicks.isEmpty());
        // The info click is reported only once simulated time reaches the five-second mark; until
        // then the progress bar is shown and nothing is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, infoClicks.size());
    }

    @Test
    public void controlsHideThreeSecondsAfterPlaybackStarts() throws InterruptedException {
        View controls = parent.findViewById(ViewIds.controlsPanel);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The progress loop runs on a worker thread and ends once the simulated clock passes 3 s.
        for (int i = 0; i < 40 && controls.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertEquals(View.GONE, controls.getVisibility());
    }
}
