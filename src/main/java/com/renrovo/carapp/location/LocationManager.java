/*
 * Works as a process-wide singleton that is its own LocationRequester. requestLocation collects
 * the enabled providers, fails at once if there are none, and reports the first cached fix it
 * finds. With no cached fix it registers one listener on every enabled provider on the main looper
 * and posts a timeout. The first update or the timeout, whichever comes first, unregisters that
 * listener and ends the request with onLocation or onFailure.
 */
package com.renrovo.carapp.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renrovo.carapp.app.MyApplication;
import com.renrovo.carapp.entity.Location;
import com.renrovo.carapp.util.UserPrefs;
import com.renrovo.library.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets one position from the device's location service: the last known fix of an enabled
 * provider (network, then gps), else the first new fix within FIX_TIMEOUT_MS. The position is
 * saved with UserPrefs before it is reported.
 */
public class LocationManager implements LocationRequester {

    /**
     * 15000 ms, that is 15 seconds, after which a request with no fresh fix gives up.
     */
    private static final long FIX_TIMEOUT_MS = 15000;

    private static LocationManager instance = null;

    /**
     * synchronized so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public LocationRequester getLocationClient() {
        return this;
    }

    @Override
    public void requestLocation(final LocationListener listener) {
        // The service can be null; the loop then finds no enabled provider, and the request fails
        // below instead of throwing.
        final android.location.LocationManager service = (android.location.LocationManager)
                MyApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        // The order matters: network comes before gps, both for cached fixes and in the providers
        // list.
        for (String provider : new String[]{android.location.LocationManager.NETWORK_PROVIDER,
                android.location.LocationManager.GPS_PROVIDER}) {
            if (service != null && service.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            listener.onFailure();
            return;
        }
        try {
            for (String provider : providers) {
                // The first non-null cached fix, in provider order, is reported, and no updates
                // are requested at all.
                android.location.Location last = service.getLastKnownLocation(provider);
                if (last != null) {
                    report(last, listener);
                    return;
                }
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            // A one-element array lets the update listener, which is built before the timeout
            // Runnable, refer to it; a plain local variable could not be assigned later and still
            // be captured.
            final Runnable[] timeout = new Runnable[1];
            final android.location.LocationListener updates = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(android.location.Location fix) {
                    // Cancelling the timeout first means onFailure cannot follow this success;
                    // removeUpdates(this) stops this listener on every provider it was registered
                    // on.
                    handler.removeCallbacks(timeout[0]);
                    service.removeUpdates(this);
                    report(fix, listener);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override
                public void onProviderEnabled(String provider) {}

                @Override
                public void onProviderDisabled(String provider) {}
            };
            timeout[0] = new Runnable() {
                @Override
                public void run() {
                    // Unregistering before reporting failure leaves no listener attached once the
                    // request has ended.
                    service.removeUpdates(updates);
                    listener.onFailure();
                }
            };
            for (String provider : providers) {
                // Zero minimum time and distance ask for a fix as soon as one is available. The
                // main looper delivers updates on the same thread as the timeout, so those two
                // callbacks never run at once.
                service.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
            }
            handler.postDelayed(timeout[0], FIX_TIMEOUT_MS);
        } catch (SecurityException e) {
            LogUtils.error(e);
            listener.onFailure();
        }
    }

    /**
     * Converts the platform fix with String.valueOf, so a longitude of 116.4 becomes "116.4", and
     * passes longitude first to match the Location constructor.
     */
    private static void report(android.location.Location fix, LocationListener listener) {
        Location location = new Location(String.valueOf(fix.getLongitude()), String.valueOf(fix.getLatitude()));
        UserPrefs.saveLocation(location);
        listener.onLocation(location);
    }
}
