package com.WelreNex.mopub.sdk;

/**
 * View ids of the SDK's own layouts: the ad overlay's root, content and close button, and the
 * video player's views.
 */
public final class ViewIds {
    /**
     * These are fixed ids in one block, 0x5d0001 to 0x5d0010. They must stay distinct, because
     * findViewById returns the first view that carries a matching id.
     */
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
}
