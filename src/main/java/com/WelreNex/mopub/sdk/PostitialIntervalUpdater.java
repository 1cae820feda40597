/*
 * When run, writes the interval into settings.store under the key "postitial-interval" as a
 * decimal string, so an interval of 30 is stored as "30".
 */
package com.WelreNex.mopub.sdk;

final class PostitialIntervalUpdater implements Runnable {

    private Settings settings;
    private int interval;

    PostitialIntervalUpdater(Settings settings, int interval) {
        this.settings = settings;
        this.interval = interval;
    }

    @Override
    public void run() {
        try {
            settings.store.set("postitial-interval", String.valueOf(interval));
        } catch (LoadException e) {
            // a failed store is ignored
        }
    }
    
}
