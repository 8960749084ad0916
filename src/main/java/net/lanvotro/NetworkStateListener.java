/*
 * Callback that receives a NetworkRequest together with a ConnectivityManager.NetworkCallback.
 */
package net.lanvotro;

import android.net.NetworkRequest;

public interface NetworkStateListener {
    void onNetworkRequest(NetworkRequest request, android.net.ConnectivityManager.NetworkCallback listener);
}
