/*
 * Uses the platform ConnectivityManager to tell whether there is an active network that reports
 * itself as connected.
 */
package com.syratix.nhpccivilengineeringpbapp.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionCheck {

    Context context;

    public ConnectionCheck(Context context) {
        this.context = context;
    }

    public boolean checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null active network, as the tests set with goOffline, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
