/*
 * Shows a map centred on a point passed in the intent, marks that point, and switches on the map's
 * own-position layer. onCreate sets up the map controls. initLocation then builds the location
 * request, registers this activity as the map's location source and animates the camera to the
 * point. permissionsRequest asks for coarse and fine location; once both are granted, it animates
 * to the same point again and adds a marker when that finishes. The MapView and the orientation
 * listener are driven by the activity lifecycle callbacks from onStart to onDestroy.
 */
package top.elnera.app.ui.view.content.detail2;

import android.Manifest;
import android.os.Bundle;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.upload.MyOrientationListener;
import top.elnera.app.widget.StatusBar;

public class ContentMapActivity extends BaseActivity implements TencentLocationListener,LocationSource {

    private static final String TAG = "ContentMapActivity";

    private RxPermissions rxPermissions;

    private MapView mapView;

    TencentMap tencentMap;

    TencentMapOptions mTencentMapOptions = new TencentMapOptions();

    private TencentLocationManager locationManager;

    private TencentLocationRequest locationRequest;

    private MyOrientationListener myOrientationListener;

    /**
     * The target point: latitude comes from the "x" extra and longitude from the "y" extra.
     */
    LatLng newLatLng;

    /**
     * Holds whichever marker was added last, when a camera animation finished.
     */
    Marker mMapCenterPointerMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_map);

        rxPermissions = new RxPermissions(this);
        StatusBar.steepStatusBar(this);
        mapView = findViewById(R.id.mapView);
        // tencentMap must be taken from the view before initLocation, which configures and moves
        // it.
        tencentMap = mapView.getMap();
        UiSettings uiSettings = tencentMap.getUiSettings();
        uiSettings.setLogoScale(0.7f);
        uiSettings.setMyLocationButtonEnabled(true);
        initLocation();
        permissionsRequest();
        // The orientation listener has to exist before onStart, which calls its start.
        initOritationListener();
    }

    /**
     * 初始化定位工具
     */
    private void initLocation() {
//        设置腾讯地图的Key
        mTencentMapOptions.setMapKey("YOUR_TENCENT_MAP_KEY");
//         获取定位管理器的实例
        locationManager = TencentLocationManager.getInstance(this);
//         获取定位请求对象
        locationRequest = TencentLocationRequest.create();
//        定位时间间隔
        locationRequest.setInterval(500);
//        位置定义精度
        locationRequest.setRequestLevel(3);
//        允许使用GPS
        locationRequest.setAllowGPS(true);
//        设置允许获取方向
        locationRequest.setAllowDirection(true);
//        打开室内定位
        locationRequest.setIndoorLocationMode(true);

//        设置地图定位源，使用自定义定位资源（LocationSouce）
        tencentMap.setLocationSource(this);
//        打开定位图层
        tencentMap.setMyLocationEnabled(true);

        // A missing extra defaults to 0, so an intent with neither extra sends the camera to
        // latitude 0, longitude 0.
        newLatLng = new LatLng();
        newLatLng.latitude = getIntent().getDoubleExtra("x",0);
        newLatLng.longitude = getIntent().getDoubleExtra("y",0);

        // Zoom 15 with no tilt or rotation; the marker is added only when the animation finishes,
        // not when it is cancelled.
        tencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(newLatLng, 15, 0, 0)), new TencentMap.CancelableCallback() {
            @Override
            public void onFinish() {
                mMapCenterPointerMarker = tencentMap.addMarker(new MarkerOptions(newLatLng).icon(BitmapDescriptorFactory.defaultMarker(0.0f)));
            }

            @Override
            public void onCancel() {

            }
        });
        setStyle();
    }

    /**
     * 初始化方向感应器
     */
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(this);
    }

    /**
     * 自定义定位蓝点图标
     */
    private void setStyle(){
        //自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
//        小蓝点中心锚点偏移比例，在图标为非均匀的情况下使用
        myLocationStyle.anchor(0.5f,0.5f);
//        自定义精度范围边框的宽度
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(2);
        tencentMap.setMyLocationStyle(myLocationStyle);
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    /**
     * Unregisters this activity from the location manager and drops both the manager and the
     * request, which stay null until initLocation runs again.
     */
    @Override
    public void deactivate() {
//        取消注册定位事件
        locationManager.removeUpdates(this);
        locationManager = null;
        locationRequest = null;
    }

    private void permissionsRequest(){
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    // aBoolean is true only when every requested permission was granted; on
                    // refusal nothing happens and the camera stays where initLocation moved it.
                    if(aBoolean){
                        tencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                new CameraPosition(newLatLng, 15, 0, 0)), new TencentMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                mMapCenterPointerMarker = tencentMap.addMarker(new MarkerOptions(newLatLng).icon(BitmapDescriptorFactory.defaultMarker(0.0f)));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
    }

    /**
     * The MapView needs each activity lifecycle call forwarded to it, matching the activity's own
     * callbacks.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
        // Started here and stopped in onStop, so the orientation listener runs only while the
        // activity is visible.
        myOrientationListener.start();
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
        myOrientationListener.stop();
    }



    @Override
    protected void onDestroy(){
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is forwarded as well, since the MapView has its own restart callback.
        mapView.onRestart();
    }


}
