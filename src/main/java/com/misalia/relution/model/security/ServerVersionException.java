/*
 * Checked exception carrying a server and a client version string; the package-private constructor
 * takes the server version first and the client version second.
 */
package com.misalia.relution.model.security;

public class ServerVersionException extends Exception {

    private final String   clientVersion;
    private final String   serverVersion;

    ServerVersionException(String serverVersion, String clientVersion) {
        this.clientVersion = clientVersion;
        this.serverVersion = serverVersion;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

}
