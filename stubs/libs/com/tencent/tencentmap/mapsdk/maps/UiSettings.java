// Stand-in for the Tencent map SDK's UiSettings (served, but its native renderer cannot run here): the logo size and
// the my-location button of the placeholder map.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private final MapView view;
    float logoScale = 1f;
    boolean myLocationButton;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setLogoScale(float scale) {
        logoScale = scale;
        view.invalidate();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
        view.invalidate();
    }
}
