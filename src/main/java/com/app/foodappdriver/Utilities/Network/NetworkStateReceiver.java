/*
 * On each connectivity broadcast it checks the active network and calls every registered listener
 * with the result. Listeners are added and removed by hand.
 */
package com.app.foodappdriver.Utilities.Network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners whether the network is up whenever connectivity changes.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as unavailable, and so does a network that is still connecting.
        boolean connected = info != null && info.isConnected();
        // Iterating over a copy lets a listener remove itself during the callback without a
        // ConcurrentModificationException.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (connected) listener.networkAvailable();
            else listener.networkUnavailable();
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        // Duplicates are kept and notified twice, and removeListener drops one occurrence per
        // call.
        listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }
}
