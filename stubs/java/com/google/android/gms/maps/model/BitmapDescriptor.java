// Stand-in for Google Play services maps (com.google.android.gms.maps.model.BitmapDescriptor): needs
// the Play services host program these machines lack; keeps the bitmap, resource or hue it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** The bitmap given to fromBitmap, or null. Not in the real API: lets a run see the drawn icon. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The id given to fromResource, or 0. Not in the real API. */
    public int getResourceId() {
        return resourceId;
    }
}
