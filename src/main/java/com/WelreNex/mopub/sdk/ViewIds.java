package com.WelreNex.mopub.sdk;

/**
 * View ids of the SDK's own layouts. Names that the two families of callers give the same view
 * share one value.
 */
public final class ViewIds {
    public static final int ROOT = 0x5d0001;
    public static final int CONTENT = 0x5d0002;
    public static final int CLOSE_BUTTON = 0x5d0003;
    public static final int rootLayout = 0x5d0004;
    public static final int progressBar = 0x5d0005;
    public static final int videoSurface = 0x5d0006;
    public static final int muteButton = 0x5d0007;
    public static final int volumeBar = 0x5d0008;
    public static final int infoButton = 0x5d0009;
    public static final int controlsPanel = 0x5d000a;
    public static final int controlRow = 0x5d000b;
    public static final int restartButton = 0x5d000c;
    public static final int playButton = 0x5d000d;
    public static final int forwardButton = 0x5d000e;
    public static final int seekBar = 0x5d000f;
    public static final int timeText = 0x5d0010;

    public static final int closeButton = CLOSE_BUTTON;
    public static final int contentLayout = CONTENT;
    public static final int VIDEO_SURFACE = videoSurface;
    public static final int PLAY_PAUSE_BUTTON = playButton;
    public static final int REWIND_BUTTON = restartButton;
    public static final int replayButton = restartButton;
    public static final int FAST_FORWARD_BUTTON = forwardButton;
    public static final int skipButton = forwardButton;
    public static final int FULLSCREEN_BUTTON = muteButton;
    public static final int TIME_TEXT = timeText;
    public static final int countdownText = timeText;
    public static final int CONTROLLER_OVERLAY = controlsPanel;
    public static final int controlsLayout = controlsPanel;
}
