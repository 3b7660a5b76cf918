// Stand-in for the Baidu Map SDK's OverlayOptions: no version is served; lets the app's code run in
// Robolectric. Not the real SDK.
package com.baidu.mapapi.map;

/**
 * Something that can be added to a {@link BaiduMap}.
 */
public interface OverlayOptions {
}
