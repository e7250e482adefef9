/*
 * Location picker. onCreate asks Tencent's location service for one fresh fix, which arrives in
 * onLocationChanged on the thread that ran onCreate. A successful fix stores the place name and
 * coordinates, shows the name, enables confirm and moves the map camera there, adding a marker
 * once the move finishes. Confirm returns the stored values with result code 1 and closes the
 * screen, and the MapView follows the activity's resume, pause, stop and destroy callbacks.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;

/**
 * 选择位置：定位当前位置并显示在地图上，确定后以结果码1返回名称"name"、纬度"x"、经度"y"
 */
public class MapChooseActivity extends BaseActivity implements TencentLocationListener {
    private static final String TAG = "MapChooseActivity";

    private MapView mapView;
    private TencentMap tencentMap;
    private TencentLocationManager locationManager;
    private TextView nameText;
    private Button confirmButton;

    /**
     * Set only by a successful fix; confirm stays disabled until then, so the result never carries
     * unset values.
     */
    private String name;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_choose);
        mapView = findViewById(R.id.mapChooseView);
        tencentMap = mapView.getMap();
        nameText = findViewById(R.id.mapChooseName);
        confirmButton = findViewById(R.id.mapChooseConfirm);
        // Enabled once a location is known.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("name", name);
            // Note the keys: x carries latitude and y carries longitude.
            intent.putExtra("x", latitude);
            intent.putExtra("y", longitude);
            setResult(1, intent);
            finish();
        });

        locationManager = TencentLocationManager.getInstance(this);
        TencentLocationRequest locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(3);
        locationRequest.setAllowGPS(true);
        // Looper.myLooper() here is the thread running onCreate, so the callback can update views
        // directly.
        locationManager.requestSingleFreshLocation(locationRequest, this, Looper.myLooper());
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
        // On failure the reason is logged and shown, confirm stays disabled, and the map is left
        // as it is.
        if (errorNo != TencentLocation.ERROR_OK) {
            Log.e(TAG, "定位失败-->" + errorNo + " " + reason);
            nameText.setText("定位失败");
            return;
        }
        name = tencentLocation.getName();
        // Falls back to the address when the fix has a null or empty name.
        if (name == null || name.isEmpty()) {
            name = tencentLocation.getAddress();
        }
        latitude = tencentLocation.getLatitude();
        longitude = tencentLocation.getLongitude();
        nameText.setText(name);
        confirmButton.setEnabled(true);

        LatLng latLng = new LatLng();
        latLng.latitude = latitude;
        latLng.longitude = longitude;
        // The marker is added only in onFinish; if the camera move is cancelled, no marker
        // appears.
        tencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0)),
                new TencentMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        tencentMap.addMarker(new MarkerOptions(latLng).icon(BitmapDescriptorFactory.defaultMarker(0.0f)));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onDestroy() {
        // Location delivery to this activity is removed before the map is destroyed and before
        // super, so no late fix reaches a torn-down screen.
        locationManager.removeUpdates(this);
        mapView.onDestroy();
        super.onDestroy();
    }
}
