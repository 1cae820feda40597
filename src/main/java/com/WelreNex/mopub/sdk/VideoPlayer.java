/*
 * Builds and wires an inline video player. The private constructor creates the controls view
 * through VideoControlsBuilder, finds each control by its ViewIds id and attaches listener
 * objects. It then sets the video, adds the view to the parent and mutes the music stream after
 * saving its volume. The listener, loader and task classes read the package-private fields
 * videoView, workExecutor, iconExecutor, iconSources and progressUpdater directly, so these fields
 * are state shared across all of them. startPlayback works through a chain: a handler post that
 * starts the video, a second post, then the work executor running the progress updater.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.WelreNex.webview.SafeExecutorService;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPlayer {


    private VideoPlayer(
            final Context context,
            final Uri videoUri,
            final AdTracker videoTracker,
            final ViewGroup parent,
            final Handler handler,
            final String infoUri,
            final ExecutorService threads, int buttonTopMargin) {

        mainHandler = handler;
        workExecutor = ExecutorFactory.create(threads, threads, 1);
        iconSources = new ImageSources(context);
        // A single-thread executor, so icon loads queued by clicks and seek ends run one at a time
        // in the order queued.
        iconExecutor = new SafeExecutorService(Executors.newSingleThreadExecutor());

        // build the layout and make view from it
        rootView = (new VideoControlsBuilder(context, buttonTopMargin)).createView();

        // find video view in view
        videoView = (VideoSurface) rootView.findViewById(ViewIds.videoSurface);
        // videoView was found by ViewIds.videoSurface in the freshly built tree; this and every
        // later lookup depends on the ids VideoControlsBuilder assigns.
        videoView.setErrorListener(new VideoErrorListener(this, context));

        // At this point no field has been assigned yet, so preparedCallback is still null and
        // this branch never runs.
        if (preparedCallback != null) {
            videoView.setPreparedListener(new PreparedListener(this));
        }

        // find info button, seek bar and volume slider
        final ImageButton infoButton = (ImageButton) rootView.findViewById(ViewIds.infoButton);

        final TextView timeTextView = (TextView) rootView.findViewById(ViewIds.timeText);

        final SeekBar seekBar = (SeekBar) rootView.findViewById(ViewIds.seekBar);

        final SeekBar volumeSeekBar = (SeekBar) rootView.findViewById(ViewIds.volumeBar);
        // VolumeSeekListener reads slider progress as a percentage, so the maximum is fixed at
        // 100; the slider starts hidden.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setVisibility(View.GONE);

        soundOn = false;

        // check info uri
        if (infoUri.trim().equals("")) { // empty Info URI
            infoButton.setVisibility(View.GONE);
        } else {
            // Reached only when infoUri has text other than spaces; the second public constructor
            // passes a placeholder when infoClickCallback is non-null, which leads here.
            infoButton.setOnClickListener(
                    new DelayedClickListener(
                            this,
                            infoUri,
                            context,
                            threads,
                            videoTracker,
                            parent, mainHandler));
        }

        // show the control bar
        final View controlBar = rootView.findViewById(ViewIds.controlsPanel);
        controlBar.setVisibility(View.VISIBLE);

        // remember the current volume and mute
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume is saved before the stream is muted below, since reading it afterwards would
        // give 0.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        progressUpdater = new VolumeProgressRunnable(
                this,
                audioManager,
                volumeSeekBar,
                handler,
                seekBar,
                timeTextView,
                controlBar
        );

        videoView.setVideo(videoUri);
        parent.addView(rootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        videoView.setOnTouchListener(new ShowControlsTouchListener(this, controlBar, volumeSeekBar));

        // Flags of 0 set the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0); // mute

        // find mute button and init its click listener
        final ImageButton muteButton = (ImageButton) rootView.findViewById(ViewIds.muteButton);
        muteButton.setOnClickListener(new MuteToggleListener(this, handler, muteButton, audioManager, controlBar, volumeSeekBar));

        final ImageButton restartButton = (ImageButton) rootView.findViewById(ViewIds.restartButton);

        final ImageButton playButton = (ImageButton) rootView.findViewById(ViewIds.playButton);

        final ImageButton forwardButton = (ImageButton) rootView.findViewById(ViewIds.forwardButton);

        restartButton.setOnClickListener(new ReplayClickListener(this, handler, playButton));
        forwardButton.setOnClickListener(new SeekForwardListener(this));

        videoView.setCompletionListener(new PlaybackCompletionListener(this, seekBar, timeTextView, controlBar, volumeSeekBar, handler, playButton, videoUri));

        playButton.setOnClickListener(new PlayPauseClickListener(this, handler, playButton));

        // volume slider
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, audioManager));

        // seek bar
        seekBar.setOnSeekBarChangeListener(new SeekPositionListener(this, handler, timeTextView, playButton));
    }

    /**
     * Whether the info button shows depends only on infoClickCallback being non-null, turned into
     * a non-blank or empty infoUri for the private constructor.
     */
    public VideoPlayer(
            final Context context,
            final Uri videoUri,
            final AdTracker videoTracker,
            final ViewGroup parent,
            final Handler handler,
            final ExecutorService threads,
            final AdTracker infoClickCallback, int buttonTopMargin) {
        this(
                context, videoUri, videoTracker, parent, handler,
                (infoClickCallback != null) ? "not used" : "",
                threads, 25);

        // Assigned after the delegated constructor returns, so nothing run inside that constructor
        // sees this value.
        this.infoClickCallback = infoClickCallback;
    }

    public VideoPlayer(
            final Context context,
            final Uri videoUri,
            final AdTracker videoTracker,
            final ViewGroup parent,
            final Handler handler,
            final ExecutorService threads,
            final AdTracker infoClickCallback,
            final AdTracker preparedCallback,
            final AdTracker completionCallback, int buttonTopMargin) {
        // The info button is always hidden and the info click and prepared callbacks are
        // discarded; only the completion callback is kept.
        this(
                context, videoUri, videoTracker, parent, handler,
                "",
                threads,
                buttonTopMargin);

        this.infoClickCallback = null;
        this.preparedCallback = null;

        this.completionCallback = completionCallback;
    }

    /*
     * Start method: posts a task that starts the video and the progress updates
     */
    public final void startPlayback() {
        // StartPlaybackTask then calls refreshProgress, so the progress updater is resubmitted
        // only after the video has been started.
        mainHandler.post(new StartPlaybackTask(this));
    }


    private final Handler mainHandler;
    final ExecutorService iconExecutor;
    final ImageSources iconSources;

    final VideoSurface videoView;
    final Executor workExecutor;

    /**
     * volatile, so a write made on one thread is seen by reads on any other thread.
     */
    volatile boolean soundOn;

    final private View rootView; // contains the root layout, set in constructor
    AdTracker infoClickCallback;
    AdTracker preparedCallback;
    AdTracker completionCallback;
    /**
     * Assigned once in the constructor to a VolumeProgressRunnable; listeners and tasks resubmit
     * this same instance to the work executor to resume updates.
     */
    final Runnable progressUpdater;
    volatile int savedVolume;

    /**
     * Posts instead of submitting directly, so the submission happens on the handler's thread;
     * with no updater the call does nothing.
     */
    public final void refreshProgress() {
        if (progressUpdater != null) {
            mainHandler.post(new ProgressRestartTask(this));
        }
    }

    public final View getView() {
        return rootView;
    }

    static final Logger log = new Logger();
}
