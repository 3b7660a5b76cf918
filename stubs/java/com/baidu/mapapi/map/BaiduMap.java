// Stand-in for the Baidu Map SDK's BaiduMap: no version is served; lets the app's code run in
// Robolectric. Not the real SDK; nothing is rendered.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's model: the overlays added and the status last set.
 */
public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus mapStatus;

    BaiduMap() {
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.getMapStatus();
    }

    /**
     * @return the status last set, or null before any
     */
    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
