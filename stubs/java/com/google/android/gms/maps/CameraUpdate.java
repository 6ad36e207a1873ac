// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdate): needs the Play
// services host program these machines lack; a step the stand-in GoogleMap applies to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Step {
        CameraPosition apply(CameraPosition current, GoogleMap map);
    }

    final Step step;

    CameraUpdate(Step step) {
        this.step = step;
    }
}
