/*
 * Posted by VideoPlayer.refreshProgress; when the handler runs it, it hands the progress updater
 * to the work executor.
 */
package com.WelreNex.mopub.sdk;

final class ProgressRestartTask implements Runnable {

    ProgressRestartTask(final VideoPlayer parent) {
        player = parent;
    }

    @Override
    public final void run() {
        if (player.progressUpdater != null) {
            player.workExecutor.execute(player.progressUpdater);
        }
    }

    private VideoPlayer player;
}
