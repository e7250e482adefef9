// Stand-in for the Tencent map SDK's TencentMap (served, but its native renderer cannot run here): keeps the camera,
// markers and my-location state that the placeholder MapView draws.
package com.tencent.tencentmap.mapsdk.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    private final MapView view;
    final UiSettings uiSettings;
    final List<Marker> markers = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10, 0, 0);
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    Location myLocation;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private ValueAnimator animator;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    TencentMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled) activate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (enabled) activate();
        else if (locationSource != null) locationSource.deactivate();
        view.invalidate();
    }

    private void activate() {
        if (locationSource == null) return;
        locationSource.activate(location -> {
            myLocation = location;
            if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
                animateCamera(new CameraUpdate(old -> new CameraPosition(
                        new LatLng(location.getLatitude(), location.getLongitude()), old.zoom, old.tilt, old.bearing)), null);
            }
            view.invalidate();
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        if (animator != null) animator.cancel();
        final CameraPosition from = camera, to = update.change.apply(camera);
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        a.addUpdateListener(va -> {
            float f = (float) va.getAnimatedValue();
            camera = new CameraPosition(new LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                    from.target.longitude + (to.target.longitude - from.target.longitude) * f),
                    from.zoom + (to.zoom - from.zoom) * f, to.tilt, to.bearing);
            view.invalidate();
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) animator = null;
                if (cancelled) {
                    if (callback != null) callback.onCancel();
                } else {
                    camera = to;
                    view.invalidate();
                    if (callback != null) callback.onFinish();
                }
            }
        });
        animator = a;
        a.start();
    }

    void pause() {
        if (animator != null) animator.pause();
    }

    void resume() {
        if (animator != null) animator.resume();
        view.invalidate();
    }

    void destroy() {
        if (animator != null) animator.cancel();
        setMyLocationEnabled(false);
    }
}
