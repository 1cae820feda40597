/*
 * Runs on the owner's handler after a back release: calls the dismiss callback with null, then
 * reapplies the task's ad type.
 */
package com.WelreNex.mopub.sdk;

final class BackPressTask implements Runnable {
    private BackPressListener listener;

    BackPressTask(BackPressListener backPressListener) {
        this.listener = backPressListener;
    }

    @Override
    public final void run() {
        this.listener.task.owner.getDismissCallback().call(null);
        this.listener.task.owner.applyAdType(this.listener.task.adType);
    }
}
