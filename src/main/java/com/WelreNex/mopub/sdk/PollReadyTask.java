/*
 * Polls the ReadyChecker every 50 ms on the checker's own handler; once it reports ready,
 * schedules ShowCompanionAdTask on the controller's handler 3500 ms later.
 */
package com.WelreNex.mopub.sdk;

final class PollReadyTask implements Runnable {
    final VastVideoRunnable holder;
    private ReadyChecker checker;

    PollReadyTask(VastVideoRunnable runnable, ReadyChecker readyChecker) {
        this.holder = runnable;
        this.checker = readyChecker;
    }

    @Override
    public final void run() {
        this.checker.update();
        if (!this.checker.isReady()) {
            this.checker.handler.postDelayed(this, 50);
        } else {
            this.holder.owner.owner.owner.owner.owner.getHandler().postDelayed(new ShowCompanionAdTask(this), 3500);
        }
    }
}
