/*
 * Callback passed to VideoPlayer; when called, it ignores its argument and posts a VideoCloseTask,
 * which reads parent and layout from here, to the controller's handler.
 */
package com.WelreNex.mopub.sdk;

import android.widget.RelativeLayout;

final class VideoCloseCallback implements Callback {
    final VideoLayoutTask parent;
    final RelativeLayout layout;

    VideoCloseCallback(VideoLayoutTask videoLayoutTask, RelativeLayout relativeLayout) {
        this.parent = videoLayoutTask;
        this.layout = relativeLayout;
    }

    @Override
    public final Object call(Object argument) {
        this.parent.parent.owner.owner.owner.getHandler().post(new VideoCloseTask(this));
        return null;
    }
}
