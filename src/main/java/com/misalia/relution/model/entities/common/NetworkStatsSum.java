package com.misalia.relution.model.entities.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Traffic of one endpoint summed over the recorded network entries.
 */
public class NetworkStatsSum {
    private final String endpoint;
    private long timeStart = Long.MAX_VALUE;
    private int countSent;
    private int countReceived;
    private long bytesSent;
    private long bytesReceived;
    private long networkTimeSum;
    private int networkTimeCount;

    private NetworkStatsSum(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Groups the entries by endpoint, in the order each endpoint first appears.
     */
    public static List<NetworkStatsSum> create(Collection<NetworkStatsEntry> entries) {
        Map<String, NetworkStatsSum> sums = new LinkedHashMap<>();
        for (NetworkStatsEntry entry : entries) {
            NetworkStatsSum sum = sums.get(entry.getEndpoint());
            if (sum == null) {
                sum = new NetworkStatsSum(entry.getEndpoint());
                sums.put(entry.getEndpoint(), sum);
            }
            sum.add(entry);
        }
        return new ArrayList<>(sums.values());
    }

    private void add(NetworkStatsEntry entry) {
        timeStart = Math.min(timeStart, entry.getTime());
        // A size of -1 is unknown and adds nothing.
        long bytes = Math.max(entry.getBytes(), 0L);
        if (entry.isRequest()) {
            countSent++;
            bytesSent += bytes;
        } else {
            countReceived++;
            bytesReceived += bytes;
            if (entry.getNetworkTime() >= 0) {
                networkTimeSum += entry.getNetworkTime();
                networkTimeCount++;
            }
        }
    }

    public String getEndpoint() {
        return endpoint;
    }

    /** Time of the earliest entry, in epoch milliseconds. */
    public long getTimeStart() {
        return timeStart;
    }

    public int getCountSent() {
        return countSent;
    }

    public int getCountReceived() {
        return countReceived;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    /** Average network time of the responses with a known network time; 0 when there is none. */
    public long getAvgNetworkTime() {
        return networkTimeCount > 0 ? networkTimeSum / networkTimeCount : 0L;
    }
}
