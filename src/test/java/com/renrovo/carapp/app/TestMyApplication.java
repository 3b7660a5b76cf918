/*
 * Sets up the device state that Robolectric tests run in, before the real application start-up
 * runs. External storage is mounted, a Wi-Fi network is active, every permission the manifest
 * requests is granted, both location providers are enabled, and a network-provider fix sits at
 * LNG/LAT. Tests read LNG and LAT to put the fix back after moving it. They call
 * setNetworkConnected to switch the network off and on part-way through a test.
 */
package com.renrovo.carapp.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Robolectric picks this up for MyApplication: before the app starts it gives the device the state a phone
 * has (storage mounted, a connected network, the manifest's permissions granted, a location fix).
 */
public class TestMyApplication extends MyApplication {
    /**
     * Longitude and latitude of the default simulated fix, public so tests can restore this
     * position after simulating another one.
     */
    public static final double LNG = 116.40;
    public static final double LAT = 39.90;

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetworkConnected(this, true);
        try {
            shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; if it is not, start-up stops here
            // instead of running with no permissions granted.
            throw new IllegalStateException(e);
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(LNG);
        fix.setLatitude(LAT);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Runs last, so the parent's start-up already sees the mounted storage, the network, the
        // granted permissions and the location fix.
        super.onCreate();
    }

    /**
     * Passing false sets the active network info to null, so connectivity checks see no network;
     * true installs a connected Wi-Fi entry again.
     */
    public static void setNetworkConnected(android.content.Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
