// Stand-in for Google Play services maps (com.google.android.gms.maps.OnMapReadyCallback): needs the
// Play services host program these machines lack; receives the stand-in GoogleMap on the main thread.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
