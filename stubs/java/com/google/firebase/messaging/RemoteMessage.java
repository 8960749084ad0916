// Stand-in for the Firebase class RemoteMessage: a push message carrying the data map and sent time it is given.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final long sentTime;

    public RemoteMessage(Map<String, String> data, long sentTime) {
        this.data = data;
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getSentTime() {
        return sentTime;
    }
}
