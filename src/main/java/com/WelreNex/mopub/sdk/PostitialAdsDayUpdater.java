/*
 * When run, writes the ads-day value into settings.store under the key "postitial-ads-day" as a
 * decimal string, so 3 is stored as "3".
 */
package com.WelreNex.mopub.sdk;

final class PostitialAdsDayUpdater implements Runnable {

    private Settings settings;
    private int adsDay;

    PostitialAdsDayUpdater(Settings settings, int adsDay) {
        this.settings = settings;
        this.adsDay = adsDay;
    }

    @Override
    public void run() {
        try {
            settings.store.set("postitial-ads-day", String.valueOf(adsDay));
        } catch (LoadException e) {
            // a failed store is ignored
        }

    }

}
