// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory: no version is served; lets the app's code
// run in Robolectric. Not the real SDK.
package com.baidu.mapapi.map;

/**
 * Makes {@link MapStatusUpdate}s.
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }
}
