/*
 * Runnable that only invokes the WebAdController's dismiss callback with a null argument.
 */
package com.WelreNex.mopub.sdk;

final class ClearAdTask implements Runnable {
    private WebAdController owner;

    ClearAdTask(WebAdController webAdController) {
        this.owner = webAdController;
    }

    @Override
    public final void run() {
        this.owner.getDismissCallback().call(null);
    }
}
