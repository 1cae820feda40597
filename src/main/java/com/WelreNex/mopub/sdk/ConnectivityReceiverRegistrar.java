/*
 * Registers a BroadcastReceiver, taken from a LazyValue, for connectivity-change broadcasts when
 * run. It pairs with ConnectivityReceiverUnregistrar, which removes the receiver again.
 */
package com.WelreNex.mopub.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

final class ConnectivityReceiverRegistrar implements Runnable {

    private final LazyValue receiverFactory;
    private final Context context;
    
    public ConnectivityReceiverRegistrar(Context context,LazyValue receiverFactory){
        this.receiverFactory = receiverFactory;
        this.context = context;
    }
    @Override
    public void run() {
        try {
            // The cast requires the lazy value to hold a BroadcastReceiver. A LoadException from
            // get means nothing is registered.
            final BroadcastReceiver receiver = (BroadcastReceiver) this.receiverFactory.get();
            this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (LoadException e1) {
            // registration is skipped when the receiver cannot be loaded
        }
    }

}
