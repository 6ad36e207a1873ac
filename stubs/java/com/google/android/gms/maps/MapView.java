// Stand-in for Google Play services maps (com.google.android.gms.maps.MapView): needs the Play services
// host program these machines lack; a plain view drawing a plain background that keeps one stand-in
// GoogleMap, hands it to getMapAsync callbacks on the main thread and keeps its camera across
// onSaveInstanceState/onCreate.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Draws only a flat background, not map tiles. Apart from onCreate, onDestroy and
 * onSaveInstanceState, the lifecycle calls do nothing. The AttributeSet constructors ignore map
 * attributes in the XML, which the real view reads. Saved state keeps only the camera's target and
 * zoom and drops tilt and bearing.
 */
public class MapView extends FrameLayout {
    private static final String KEY_TARGET = "com.google.android.gms.maps.MapView.target";
    private static final String KEY_ZOOM = "com.google.android.gms.maps.MapView.zoom";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, (GoogleMapOptions) null);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        map = new GoogleMap(this, options);
        setBackgroundColor(Color.rgb(229, 227, 223));
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new GoogleMap(this, null);
        setBackgroundColor(Color.rgb(229, 227, 223));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        mainHandler.post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TARGET)) {
            LatLng target = savedInstanceState.getParcelable(KEY_TARGET);
            map.restoreCamera(CameraPosition.fromLatLngZoom(target, savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.setOnMapLoadedCallback(null);
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putParcelable(KEY_TARGET, camera.target);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }
}
