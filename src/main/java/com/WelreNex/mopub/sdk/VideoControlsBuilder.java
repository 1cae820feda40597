/*
 * Builds the video controls view tree in code and returns its root. createView lays out, inside
 * one RelativeLayout, a host for the video surface and a top row with a mute button and a volume
 * slider to its right. At the bottom it places a vertical panel: an info button above a
 * translucent bar holding restart, play and forward buttons, a seek bar and a time label. Each
 * view that other classes look up gets a ViewIds id. Icons are not set directly: each button gets
 * a loader queued on a private single-thread executor, and the loader posts an applier to the
 * handler that sets the image.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.WelreNex.webview.SafeExecutorService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoControlsBuilder {
    /**
     * Top offset for the mute button, passed through DimensionUtil.toPixels; the value 25 also
     * selects a different top margin for the volume slider.
     */
    private int buttonTopMargin;

    public VideoControlsBuilder(final Context context, final int buttonTopMargin) {
        this.context = context;
        this.buttonTopMargin = buttonTopMargin;
    }

    private final Context context;

    public final View createView() {
        // One ImageSources instance is shared by all five icon loaders queued in this method.
        final ImageSources sources = new ImageSources(context);
        // Icon loads run one at a time in the order they are queued, so the icons appear in the
        // same order the buttons are created. It is shut down once they are queued, so its thread
        // ends after them.
        final ExecutorService workExecutor = new SafeExecutorService(Executors.newSingleThreadExecutor());
        // Every loader posts its applier here, so each button's image is set only on this
        // handler's thread.
        final ResultHandler mainHandler = new ResultHandler();

        // root layout: contains all the views
        final RelativeLayout rootLayout = new RelativeLayout(context);
        final RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The value DimensionUtil.toPixels gives for 5, used only as the root's right margin.
        final int marginPx = DimensionUtil.toPixels(context.getResources(), 5);
        rootLayoutParams.rightMargin = marginPx;
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setId(ViewIds.rootLayout);
        rootLayout.setFocusable(false);
        rootLayout.setFocusableInTouchMode(false);
        // The root and the video host are clickable, so touches on their empty areas are consumed
        // by them instead of reaching views behind.
        rootLayout.setClickable(true);

        // video host layout: contains the video surface view
        final RelativeLayout videoHostLayout = new RelativeLayout(context);
        final RelativeLayout.LayoutParams videoHostLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoHostLayout.setFocusable(false);
        videoHostLayout.setFocusableInTouchMode(false);
        videoHostLayout.setClickable(true);

        // the video surface view
        final VideoSurface videoView = new VideoSurface(context);
        // VideoPlayer finds the surface by this id and casts the result to VideoSurface.
        videoView.setId(ViewIds.videoSurface);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        final RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The surface keeps its own wrapped size and is centered inside the host, which fills the
        // root.
        surfaceLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setFocusable(true);
        videoView.setFocusableInTouchMode(true);
        videoView.setClickable(true);
        // Keeps the device screen on while the surface is shown in a window.
        videoView.setKeepScreenOn(true);
        videoHostLayout.addView(videoView, surfaceLayoutParams);
        rootLayout.addView(videoHostLayout, videoHostLayoutParams);

        // mute button
        final ImageButton muteButton = new ImageButton(context);
        muteButton.setId(ViewIds.muteButton);
        final RelativeLayout.LayoutParams muteButtonParams = new RelativeLayout.LayoutParams(
                DimensionUtil.toPixels(context.getResources(), 70),
                DimensionUtil.toPixels(context.getResources(), 70));
        muteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        muteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Only on API levels above 10 (GINGERBREAD_MR1) is the mute button pushed down by
        // buttonTopMargin; on older levels it keeps no top margin and sits at the root's top edge.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            muteButtonParams.setMargins(0, DimensionUtil.toPixels(context.getResources(), this.buttonTopMargin), 0, 0);
        }
        muteButton.setBackgroundColor(Color.TRANSPARENT);
        muteButton.setFocusable(false);
        muteButton.setFocusableInTouchMode(false);
        // Right and bottom padding of 15 shrinks the icon area inside the 70 by 70 button, and
        // FIT_XY stretches the icon to fill what is left.
        muteButton.setPadding(0, 0, DimensionUtil.toPixels(context.getResources(), 15), DimensionUtil.toPixels(context.getResources(), 15));
        muteButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The loader keeps only the button reference; the button has no image until the posted
        // applier runs.
        workExecutor.execute(new MuteButtonIconLoader(this, sources, mainHandler, muteButton));

        rootLayout.addView(muteButton, muteButtonParams);

        // volume slider
        final SeekBar volumeBar = new SeekBar(context);
        volumeBar.setId(ViewIds.volumeBar);
        final RelativeLayout.LayoutParams volumeSeekBarParams = new RelativeLayout.LayoutParams(
                DimensionUtil.toPixels(context.getResources(), 150), LayoutParams.WRAP_CONTENT);
        // The RIGHT_OF rule finds the mute button through the id set on it above.
        volumeSeekBarParams.addRule(RelativeLayout.RIGHT_OF, muteButton.getId());
        // With buttonTopMargin 25 on API levels above 10, the slider's top margin is 27, two more
        // than the mute button's offset; every other case uses 15.
        if (this.buttonTopMargin == 25 && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            volumeSeekBarParams.setMargins(0, DimensionUtil.toPixels(context.getResources(), 27), 0, 0);
        } else {
            volumeSeekBarParams.setMargins(0, DimensionUtil.toPixels(context.getResources(), 15), 0, 0);
        }
        rootLayout.addView(volumeBar, volumeSeekBarParams);

        // control panel layout
            final LinearLayout controlPanelLayout = new LinearLayout(context);
            final RelativeLayout.LayoutParams controlPanelLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Pinned to the root's bottom edge; inside this vertical layout the info button comes
            // first, so it sits above the control panel.
            controlPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            controlPanelLayout.setFocusable(false);
            controlPanelLayout.setFocusableInTouchMode(false);
            controlPanelLayout.setOrientation(LinearLayout.VERTICAL);

            // info button layout
            final ImageButton infoButton = new ImageButton(context);
            infoButton.setId(ViewIds.infoButton);
            final LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    DimensionUtil.toPixels(context.getResources(), 70),
                    DimensionUtil.toPixels(context.getResources(), 70));
            // Right gravity moves the 70 by 70 info button to the right end of the full-width
            // vertical panel.
            linearLayoutParams.gravity = Gravity.RIGHT;
            infoButton.setBackgroundColor(Color.TRANSPARENT);
            infoButton.setFocusable(false);
            infoButton.setFocusableInTouchMode(false);
            // Left and top padding of 15 mirrors the mute button's right and bottom padding.
            infoButton.setPadding(DimensionUtil.toPixels(context.getResources(), 15), DimensionUtil.toPixels(context.getResources(), 15), 0, 0);
            infoButton.setScaleType(ImageView.ScaleType.FIT_XY);
            workExecutor.execute(new InfoButtonIconLoader(this, sources, mainHandler, infoButton));

            controlPanelLayout.addView(infoButton, linearLayoutParams);

        // control panel
        //
        // Note: this layout has a static height and a semi-transparent background
        // behind the control row and the seek bar
        final RelativeLayout controlPanel = new RelativeLayout(context);
        // Children of the control panel are positioned with RelativeLayout rules, but the panel
        // itself is added with LinearLayout params because its parent is the vertical
        // LinearLayout.
        controlPanel.setId(ViewIds.controlsPanel);
        // A fixed height from DimensionUtil.toPixels for 85 holds the 55-high control row plus the
        // seek bar below it.
        final LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimensionUtil.toPixels(context.getResources(), 85));
        controlPanel.setFocusable(false);
        controlPanel.setFocusableInTouchMode(false);
        // ARGB color with alpha 0x66 out of 0xFF, so the gray background is partly see-through.
        controlPanel.setBackgroundColor(0x66666666);
        controlPanelLayout.addView(controlPanel, linearLayoutParams2);

        // control row layout
        final LinearLayout controlRowLayout = new LinearLayout(context);
        // The seek bar's BELOW rule refers to this id, so the row must have one.
        controlRowLayout.setId(ViewIds.controlRow);
        final RelativeLayout.LayoutParams controlRowLayoutParams = new RelativeLayout.LayoutParams(
                DimensionUtil.toPixels(context.getResources(), 200),
                DimensionUtil.toPixels(context.getResources(), 55));
        // The 200 by 55 row sits at the control panel's top, centered horizontally, with all
        // margins cleared.
        controlRowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        controlRowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        controlRowLayoutParams.setMargins(0, 0, 0, 0);
        controlRowLayout.setFocusable(false);
        controlRowLayout.setFocusableInTouchMode(false);
        controlPanel.addView(controlRowLayout, controlRowLayoutParams);

        // restart button
        final ImageButton restartButton = new ImageButton(context);
        restartButton.setId(ViewIds.restartButton);
        final LinearLayout.LayoutParams restartButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        restartButtonParams.setMargins(DimensionUtil.toPixels(context.getResources(), 3),
            0, DimensionUtil.toPixels(context.getResources(), 3), 0);
        // Each of the three buttons gets weight 1 and equal margins, so they split the row's width
        // equally.
        restartButtonParams.weight = 1;
        restartButton.setBackgroundColor(Color.TRANSPARENT);
        restartButton.setFocusable(false);
        restartButton.setFocusableInTouchMode(false);
        workExecutor.execute(new RestartButtonIconLoader(this, sources, mainHandler, restartButton));
        // CENTER_CROP scales the icon to cover the whole button and crops any overflow.
        restartButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        controlRowLayout.addView(restartButton, restartButtonParams);

        // play button
        final ImageButton playButton = new ImageButton(context);
        playButton.setId(ViewIds.playButton);
        final LinearLayout.LayoutParams playButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        playButtonParams.setMargins(DimensionUtil.toPixels(context.getResources(), 3),
            0, DimensionUtil.toPixels(context.getResources(), 3), 0);
        playButtonParams.weight = 1;
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setFocusable(false);
        playButton.setFocusableInTouchMode(false);
        // The play button starts with the pause image; PlayPauseClickListener and
        // SeekPositionListener swap it later.
        workExecutor.execute(new PlayButtonIconLoader(this, sources, mainHandler, playButton));
        playButton.setScaleType(ImageView.ScaleType.CENTER_CROP);

        controlRowLayout.addView(playButton, playButtonParams);

        // forward button
        final ImageButton forwardButton = new ImageButton(context);
        forwardButton.setId(ViewIds.forwardButton);
        final LinearLayout.LayoutParams forwardButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        forwardButtonParams.setMargins(DimensionUtil.toPixels(context.getResources(), 3),
            0, DimensionUtil.toPixels(context.getResources(), 3), 0);
        forwardButtonParams.weight = 1;
        forwardButton.setBackgroundColor(Color.TRANSPARENT);
        forwardButton.setFocusable(false);
        forwardButton.setFocusableInTouchMode(false);
        workExecutor.execute(new ForwardButtonIconLoader(this, sources, mainHandler, forwardButton));

        forwardButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        controlRowLayout.addView(forwardButton, forwardButtonParams);

        // seek bar
        final SeekBar seekBar = new SeekBar(context);
        // The time label's ALIGN_BOTTOM and ALIGN_LEFT rules refer to this id.
        seekBar.setId(ViewIds.seekBar);
        final RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekBarParams.addRule(RelativeLayout.BELOW, controlRowLayout.getId());
        // Margins of 35 on both sides keep the seek bar inset within the full-width panel.
        seekBarParams.setMargins(DimensionUtil.toPixels(context.getResources(), 35),
            0, DimensionUtil.toPixels(context.getResources(), 35), 0);
        seekBar.setFocusable(false);
        seekBar.setFocusableInTouchMode(false);
        controlPanel.addView(seekBar, seekBarParams);

        // timer text view
        final TextView timeTextView = new TextView(context);
        timeTextView.setId(ViewIds.timeText);
        final RelativeLayout.LayoutParams timeTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeTextViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, seekBar.getId());
        timeTextViewParams.addRule(RelativeLayout.ALIGN_LEFT, seekBar.getId());
        timeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        timeTextViewParams.setMargins(DimensionUtil.toPixels(context.getResources(), 3), 0, 0, 0);
        // Starts at 0:00, in the same m:ss form that TimeTextUpdater writes.
        timeTextView.setText("0:00");
        timeTextView.setFocusable(false);
        timeTextView.setFocusableInTouchMode(false);
        controlPanel.addView(timeTextView, timeTextViewParams);

        // The bottom panel is added last, so it is drawn over the video host wherever they
        // overlap.
        rootLayout.addView(controlPanelLayout, controlPanelLayoutParams); // bottom row
        workExecutor.shutdown();

        return rootLayout;
    }

    static final Logger log = new Logger();
}
