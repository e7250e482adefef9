// Stand-in for the Tencent map SDK's MyLocationStyle (served, but its native renderer cannot run here): how the
// my-location dot is drawn and whether the camera follows it.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 0;
    private float anchorU = 0.5f, anchorV = 0.5f;
    private int strokeWidth = 1;
    private int type = LOCATION_TYPE_LOCATION_ROTATE;

    public MyLocationStyle anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MyLocationStyle strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getMyLocationType() {
        return type;
    }
}
