package com.misalia.relution.model.entities.common;

import android.os.SystemClock;

/**
 * One recorded network request or response (table NetworkStats). A request and its response share
 * the request's sequence number; -1 stands for a value that is not known.
 */
public class NetworkStatsEntry {
    private Long id;
    private int sequence;
    private String endpoint;
    /** "REQUEST" or "RESPONSE". */
    private String type;
    private long bytes;
    private long networkTime;
    private int statusCode;
    /** Wall-clock time of the record, in epoch milliseconds. */
    private long time;
    /** Milliseconds since boot at the time of the record, for ordering independent of clock changes. */
    private long timestamp;

    public NetworkStatsEntry(int sequence, String endpoint, String type, long bytes, long networkTime, int statusCode) {
        this.sequence = sequence;
        this.endpoint = endpoint;
        this.type = type;
        this.bytes = bytes;
        this.networkTime = networkTime;
        this.statusCode = statusCode;
        this.time = System.currentTimeMillis();
        this.timestamp = SystemClock.elapsedRealtime();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSequence() {
        return sequence;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getType() {
        return type;
    }

    public boolean isRequest() {
        return "REQUEST".equals(type);
    }

    public long getBytes() {
        return bytes;
    }

    public long getNetworkTime() {
        return networkTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return String.format("NetworkStats #%s {%s %s, %d bytes, HTTP %d}", id, type, endpoint, bytes, statusCode);
    }
}
