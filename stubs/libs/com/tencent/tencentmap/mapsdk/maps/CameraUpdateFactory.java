// Stand-in for the Tencent map SDK's CameraUpdateFactory (served, but its native renderer cannot run here).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(old -> position);
    }
}
