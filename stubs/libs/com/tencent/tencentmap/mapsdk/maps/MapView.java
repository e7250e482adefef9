// Stand-in for the Tencent map SDK's MapView (served, but its native renderer cannot run here): a plain placeholder
// that draws the markers and the my-location dot of its TencentMap around the camera target (Web Mercator), with a
// my-location button when enabled.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MapView extends View {
    private final TencentMap map = new TencentMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onStart() {
        map.resume();
    }

    public void onRestart() {
        map.resume();
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onStop() {
        map.pause();
    }

    public void onDestroy() {
        map.destroy();
    }

    private PointF toScreen(LatLng p) {
        CameraPosition c = map.camera;
        // The camera's tilt and bearing are ignored here, though the SDK applies them; only target
        // and zoom place a point.
        double world = 256 * density * Math.pow(2, c.zoom);
        return new PointF((float) ((mercX(p) - mercX(c.target)) * world + getWidth() / 2f),
                (float) ((mercY(p) - mercY(c.target)) * world + getHeight() / 2f));
    }

    private static double mercX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercY(LatLng p) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private float buttonRadius() {
        return 20 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE9EFE6);
        paint.setStyle(Paint.Style.FILL);
        for (Marker m : map.markers) {
            PointF p = toScreen(m.getPosition());
            paint.setColor(Color.HSVToColor(new float[]{m.getIcon().getHue(), 0.9f, 0.9f}));
            canvas.drawCircle(p.x, p.y - 10 * density, 8 * density, paint);
            canvas.drawLine(p.x, p.y - 10 * density, p.x, p.y, paint);
        }
        if (map.myLocation != null) {
            PointF p = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            float r = 7 * density;
            p.offset((0.5f - map.myLocationStyle.getAnchorU()) * 2 * r, (0.5f - map.myLocationStyle.getAnchorV()) * 2 * r);
            paint.setColor(0xFF2F7BF5);
            canvas.drawCircle(p.x, p.y, r, paint);
            if (map.myLocationStyle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(map.myLocationStyle.getStrokeWidth());
                canvas.drawCircle(p.x, p.y, 3 * r, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        float s = map.uiSettings.logoScale * density;
        paint.setColor(0x66000000);
        // A translucent box scaled by logoScale takes the place of the SDK's logo image.
        canvas.drawRect(8 * density, getHeight() - 8 * density - 16 * s, 8 * density + 48 * s, getHeight() - 8 * density, paint);
        if (map.uiSettings.myLocationButton) {
            float r = buttonRadius();
            paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() - 2 * r, getHeight() - 2 * r, r, paint);
            paint.setColor(0xFF2F7BF5);
            canvas.drawCircle(getWidth() - 2 * r, getHeight() - 2 * r, r / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float r = buttonRadius();
        if (map.uiSettings.myLocationButton && map.myLocation != null
                && Math.hypot(e.getX() - (getWidth() - 2 * r), e.getY() - (getHeight() - 2 * r)) <= r) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                LatLng me = new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude());
                map.animateCamera(new CameraUpdate(old -> new CameraPosition(me, old.zoom, old.tilt, old.bearing)), null);
            }
            return true;
        }
        // Other touches get plain View handling, so dragging and pinching do not move the map as
        // they do in the SDK.
        return super.onTouchEvent(e);
    }
}
