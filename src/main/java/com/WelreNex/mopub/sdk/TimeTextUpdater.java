/*
 * Writes minutes and seconds into the seek listener's time label as m:ss, so 1 and 5 show as 1:05.
 */
package com.WelreNex.mopub.sdk;

final class TimeTextUpdater implements Runnable {
    @Override
    public final void run() {
        owner.timeLabel.setText(String.format("%d:%02d", minutes, seconds));
    }

    TimeTextUpdater(final SeekPositionListener parent, final int minutes, final int seconds) {
        owner = parent;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    private SeekPositionListener owner;
    private int minutes;
    private int seconds;
}
