/*
 * Writes the initialized flag into settings.store under the key "postitial-initialized", as "true"
 * or "false". The write happens only in run, not at construction.
 */
package com.WelreNex.mopub.sdk;

final class PostitialInitializedUpdater implements Runnable {

    private Settings settings;
    private boolean initialized;
    
    PostitialInitializedUpdater(Settings config, boolean initialized) {
        this.settings = config;
        this.initialized = initialized;
    }
    
    
    @Override
    public void run() {
        try {
            this.settings.store.set("postitial-initialized",String.valueOf(this.initialized));
        } catch (LoadException e) {
            // a failed store is ignored
        }
    }
    
}
