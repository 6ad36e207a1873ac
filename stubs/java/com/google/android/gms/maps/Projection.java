// Stand-in for Google Play services maps (com.google.android.gms.maps.Projection): needs the Play
// services host program these machines lack; a Web-Mercator snapshot of the camera (a world of
// 256 dp * 2^zoom) over the map view's size, with the target at the centre of the padded area.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Unlike the real projection, the mapping is flat Web-Mercator that ignores the camera's tilt and
 * bearing. A tilted or rotated camera therefore maps points as if it were looking straight down
 * with north up.
 */
public final class Projection {
    private final double worldPx;
    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, float density, int width, int height, int[] padding) {
        this.worldPx = worldSize(camera.zoom, density);
        this.targetX = x(camera.target.longitude, worldPx);
        this.targetY = y(camera.target.latitude, worldPx);
        this.centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        this.centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    static double x(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    static double y(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    static double latitude(double y, double world) {
        double clamped = Math.max(0, Math.min(world, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clamped / world))));
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude, worldPx) - targetX;
        // The shorter way round the world
        if (dx > worldPx / 2) {
            dx -= worldPx;
        } else if (dx < -worldPx / 2) {
            dx += worldPx;
        }
        double dy = y(location.latitude, worldPx) - targetY;
        return new Point((int) Math.round(centerX + dx), (int) Math.round(centerY + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double px = targetX + point.x - centerX;
        double py = targetY + point.y - centerY;
        return new LatLng(latitude(py, worldPx), px / worldPx * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = width >= worldPx
                ? new LatLngBounds(new LatLng(nearLeft.latitude, -180.0), new LatLng(farRight.latitude, 179.99999999))
                : new LatLngBounds(new LatLng(nearLeft.latitude, farLeft.longitude),
                        new LatLng(farRight.latitude, nearRight.longitude));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
