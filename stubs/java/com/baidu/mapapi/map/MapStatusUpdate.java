// Stand-in for the Baidu Map SDK's MapStatusUpdate: no version is served; lets the app's code run in
// Robolectric. Not the real SDK.
package com.baidu.mapapi.map;

/**
 * A change of the map's status; here it carries the new status.
 */
public class MapStatusUpdate {
    private final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
