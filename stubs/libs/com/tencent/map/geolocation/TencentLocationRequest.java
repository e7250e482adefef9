// Stand-in for the Tencent location SDK's TencentLocationRequest (served, but it needs a device's location).
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    public static final int REQUEST_LEVEL_GEO = 0;
    /**
     * Only requestLevel is read by this stub; interval, GPS, direction and indoor mode change
     * nothing.
     */
    long interval = 10000;
    int requestLevel = 1;
    boolean allowGps = true;
    boolean allowDirection;
    boolean indoorMode;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        requestLevel = level;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allow) {
        allowGps = allow;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allow) {
        allowDirection = allow;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoor) {
        indoorMode = indoor;
        return this;
    }
}
