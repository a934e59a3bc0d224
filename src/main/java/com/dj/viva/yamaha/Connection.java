/*
 * Reports whether the device has an active network that is connected, by asking the
 * ConnectivityManager of the context it was built with.
 */
package com.dj.viva.yamaha;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class Connection {

    private final Context context;

    public Connection(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no network at all, so it counts as offline before
        // isConnected is asked.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
