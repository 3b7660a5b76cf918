// Stand-in for the Baidu Map SDK's LatLng: no version is served; lets the app's code run in
// Robolectric. Not the real SDK.
package com.baidu.mapapi.model;

/**
 * A point on the map, latitude first.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
