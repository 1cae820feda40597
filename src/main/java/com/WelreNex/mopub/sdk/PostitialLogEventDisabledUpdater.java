/*
 * Writes the log-event-disabled flag into settings.store under the key
 * "postitial-logevent-disabled", as "true" or "false". Like the other Postitial updaters, it does
 * nothing until run.
 */
package com.WelreNex.mopub.sdk;

final class PostitialLogEventDisabledUpdater implements Runnable {

    private Settings settings;
    private boolean logEventDisabled;

    PostitialLogEventDisabledUpdater(Settings settings, boolean logEventDisabled) {
        this.settings = settings;
        this.logEventDisabled = logEventDisabled;
    }

    @Override
    public void run() {
        try {
            settings.store.set("postitial-logevent-disabled", String.valueOf(logEventDisabled));
        } catch (LoadException e) {
            // a failed store is ignored
        }
    }
}
