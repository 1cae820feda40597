/*
 * When run, writes the config version into settings.store under the key
 * "postitial-config-version". Unlike the sibling updaters, it stores the string exactly as given,
 * with no conversion.
 */
package com.WelreNex.mopub.sdk;

final class PostitialConfigVersionUpdater implements Runnable {

    private Settings settings;
    private String configVersion;

    PostitialConfigVersionUpdater(Settings settings, String configVersion) {
        this.settings = settings;
        this.configVersion = configVersion;
    }

    @Override
    public void run() {
        try {
            settings.store.set("postitial-config-version", configVersion);
        } catch (LoadException e) {
            // a failed store is ignored
        }
    }
    

}
