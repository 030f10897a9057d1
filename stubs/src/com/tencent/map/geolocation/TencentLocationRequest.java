/*
 * The manager reads only the interval; level is ignored.
 */
package com.tencent.map.geolocation;

/** Stand-in for Tencent location's request: detail level and update interval (ms). */
public class TencentLocationRequest {
    private int requestLevel;
    private long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        this.requestLevel = level;
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
