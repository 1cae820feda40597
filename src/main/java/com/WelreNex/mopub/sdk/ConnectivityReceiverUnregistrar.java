/*
 * Unregisters the BroadcastReceiver held in a LazyValue, then sets that value to null. This undoes
 * the registration made by ConnectivityReceiverRegistrar.
 */
package com.WelreNex.mopub.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;

final class ConnectivityReceiverUnregistrar implements Runnable {

    private final LazyValue receiverFactory;
    private final Context context;
    
    public ConnectivityReceiverUnregistrar(Context context,LazyValue receiverFactory){
        this.receiverFactory = receiverFactory;
        this.context = context;
    }
    @Override
    public void run() {
        try {
            final BroadcastReceiver receiver = (BroadcastReceiver) this.receiverFactory.get();
            // Android throws IllegalArgumentException for a receiver that is not registered.
            // Because that is caught, running this twice or before registration does not fail.
            this.context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e3) {
            // the receiver was not registered
        } catch (LoadException e1) {
            // the receiver could not be loaded
        } finally {
            try {
                // This runs in finally, so the value is cleared after a successful unregister and
                // after either caught failure.
                this.receiverFactory.set(null);
            } catch (LoadException e1) {
                // clearing the receiver failed
            }
        }
    }

}
