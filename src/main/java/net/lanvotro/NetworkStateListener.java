package net.lanvotro;

import request.NetworkRequestInfo;

public interface NetworkStateListener {
    /**
     * Receives a request along with the callback that should be told about it.
     */
    void onNetworkRequest(NetworkRequestInfo request, NetworkStateCallback listener);
}
