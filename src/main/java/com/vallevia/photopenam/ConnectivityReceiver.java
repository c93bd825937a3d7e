package com.vallevia.photopenam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears connectivity changes and tells the listener whether the device is now connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public static ConnectivityListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkConnectionChanged(new ConnectionDetector(context).isConnectingToInternet());
        }
    }

    public interface ConnectivityListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
