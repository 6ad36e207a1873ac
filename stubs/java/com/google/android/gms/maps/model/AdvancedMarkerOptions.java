// Stand-in for Google Play services maps (com.google.android.gms.maps.model.AdvancedMarkerOptions):
// needs the Play services host program these machines lack; the options of an advanced marker, a kind
// of MarkerOptions (android-maps-utils' MarkerManager adds markers from it).
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
}
