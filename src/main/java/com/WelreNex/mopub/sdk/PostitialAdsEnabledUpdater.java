/*
 * When run, writes the ads-enabled flag into settings.store under the key "postitial-ads-enabled",
 * as the string "true" or "false" produced by String.valueOf.
 */
package com.WelreNex.mopub.sdk;

final class PostitialAdsEnabledUpdater implements Runnable {

    private Settings settings;
    private boolean adsEnabled;

    PostitialAdsEnabledUpdater(Settings settings, boolean adsEnabled) {
        this.settings = settings;
        this.adsEnabled = adsEnabled;
    }

    @Override
    public void run() {
        try {
            settings.store.set("postitial-ads-enabled", String.valueOf(adsEnabled));
        } catch (LoadException e) {
            // a failed store is ignored
        }
    }
    
}
