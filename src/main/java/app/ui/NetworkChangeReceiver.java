/*
 * On each broadcast, checks every network the ConnectivityManager knows. It calls onConnected at
 * the first connected network, and onDisconnected if none is connected. The NetworkStatus passed
 * in is not stored.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.syvaro.skytube.NetworkStatus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public final NetworkStatus.NetworkStatusCallbacks callback;

    public NetworkChangeReceiver(NetworkStatus networkStatus, NetworkStatus.NetworkStatusCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no callback there is nothing to notify, so the system query is skipped.
        if (this.callback == null) {
            return;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] allNetworks = connectivityManager.getAllNetworks();
        // Counts the networks found not connected; it equals the array length only when none is
        // connected. With no networks both are 0, so onDisconnected fires.
        int index = 0;
        for (Network net : allNetworks) {
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(net);
            if (netInfo != null && netInfo.isConnected()) {
                callback.onConnected();
                // Returning at the first hit reports onConnected at most once per broadcast.
                return;
            } else {
                index++;
            }
        }
        if (index == allNetworks.length) {
            callback.onDisconnected();
        }
    }
}
