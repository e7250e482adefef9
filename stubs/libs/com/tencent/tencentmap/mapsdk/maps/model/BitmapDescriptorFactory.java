// Stand-in for the Tencent map SDK's BitmapDescriptorFactory (served, but its native renderer cannot run here).
package com.tencent.tencentmap.mapsdk.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
