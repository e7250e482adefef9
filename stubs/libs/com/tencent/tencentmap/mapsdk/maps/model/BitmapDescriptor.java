// Stand-in for the Tencent map SDK's BitmapDescriptor (served, but its native renderer cannot run here): a marker
// drawn as a dot of one hue.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
