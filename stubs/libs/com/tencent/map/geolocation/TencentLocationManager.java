// Stand-in for the Tencent location SDK's TencentLocationManager (served, but its native code and a device's location
// cannot run here): reports the location set in the system properties tencent.location.latitude / .longitude /
// .name / .address (defaults: Beijing, Tiananmen) to the listeners, once a request.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Map<TencentLocationListener, Runnable> pending = new HashMap<>();
    private final Map<TencentLocationListener, Handler> handlers = new HashMap<>();

    private TencentLocationManager() {
    }

    /**
     * The context is ignored in this stub, unlike in the SDK.
     */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    private static TencentLocation current(final TencentLocationRequest request) {
        final double lat = Double.parseDouble(System.getProperty("tencent.location.latitude", "39.9087"));
        final double lng = Double.parseDouble(System.getProperty("tencent.location.longitude", "116.3975"));
        final boolean named = request.requestLevel != TencentLocationRequest.REQUEST_LEVEL_GEO;
        final String name = named ? System.getProperty("tencent.location.name", "天安门") : "";
        final String address = named ? System.getProperty("tencent.location.address", "北京市东城区东长安街") : "";
        return new TencentLocation() {
            public double getLatitude() {
                return lat;
            }

            public double getLongitude() {
                return lng;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }
        };
    }

    private synchronized int post(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        Runnable report = new Runnable() {
            @Override
            public void run() {
                synchronized (TencentLocationManager.this) {
                    if (pending.get(listener) != this) return;
                    remove(listener);
                }
                // Every report carries ERROR_OK, whereas the SDK can pass error codes here when no
                // fix is obtained.
                listener.onLocationChanged(current(request), TencentLocation.ERROR_OK, "OK");
            }
        };
        pending.put(listener, report);
        handlers.put(listener, handler);
        handler.post(report);
        // Always returns 0 (success), while the SDK returns non-zero codes when it cannot start,
        // for example with a bad key or a missing native library.
        return 0;
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return post(request, listener, looper);
    }

    private void remove(TencentLocationListener listener) {
        Runnable r = pending.remove(listener);
        Handler h = handlers.remove(listener);
        if (r != null && h != null) h.removeCallbacks(r);
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        remove(listener);
    }
}
