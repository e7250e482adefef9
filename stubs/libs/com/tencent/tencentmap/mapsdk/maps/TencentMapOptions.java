// Stand-in for the Tencent map SDK's TencentMapOptions (served, but its native renderer cannot run here).
package com.tencent.tencentmap.mapsdk.maps;

public final class TencentMapOptions {
    private String mapKey;

    public TencentMapOptions setMapKey(String key) {
        mapKey = key;
        return this;
    }
}
