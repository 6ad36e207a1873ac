// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMapOptions): needs the Play
// services host program these machines lack; keeps lite mode, map type, toolbar flag and camera.
package com.google.android.gms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps only lite mode, map type, toolbar flag and camera, fewer options than the real class
 * holds. A parcel round trip here turns a false lite mode and a true toolbar flag into null, where
 * the real class keeps both values.
 */
public final class GoogleMapOptions implements Parcelable {
    public static final Creator<GoogleMapOptions> CREATOR = new Creator<GoogleMapOptions>() {
        @Override
        public GoogleMapOptions createFromParcel(Parcel in) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.liteMode = in.readInt() == 1 ? Boolean.TRUE : null;
            options.mapType = in.readInt();
            options.mapToolbarEnabled = in.readInt() == 0 ? Boolean.FALSE : null;
            if (in.readInt() == 1) {
                LatLng target = LatLng.CREATOR.createFromParcel(in);
                options.camera = new CameraPosition(target, in.readFloat(), in.readFloat(), in.readFloat());
            }
            return options;
        }

        @Override
        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };

    private Boolean liteMode;
    private int mapType = -1;
    private Boolean mapToolbarEnabled;
    private CameraPosition camera;

    public GoogleMapOptions liteMode(boolean enabled) {
        liteMode = enabled;
        return this;
    }

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
        return this;
    }

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public Boolean getLiteMode() {
        return liteMode;
    }

    public int getMapType() {
        return mapType;
    }

    public Boolean getMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(Boolean.TRUE.equals(liteMode) ? 1 : 0);
        out.writeInt(mapType);
        out.writeInt(Boolean.FALSE.equals(mapToolbarEnabled) ? 0 : 1);
        out.writeInt(camera == null ? 0 : 1);
        if (camera != null) {
            camera.target.writeToParcel(out, flags);
            out.writeFloat(camera.zoom);
            out.writeFloat(camera.tilt);
            out.writeFloat(camera.bearing);
        }
    }
}
