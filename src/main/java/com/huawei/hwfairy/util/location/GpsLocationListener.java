/*
 * Adapts Android LocationListener events to a GpsLocationCallback. Non-null fixes are forwarded as
 * they arrive, and provider events become integer state codes from 0 to 4.
 */
package com.huawei.hwfairy.util.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.huawei.fairyapi.util.Logger;

public class GpsLocationListener implements LocationListener {
    private GpsLocationCallback callback;

    public GpsLocationListener(GpsLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.info("GpsLocation", "onLocationChanged: ");
        // Null fixes are dropped without notifying the callback.
        if (null != location) {
            callback.onLocationUpdated(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.info("GpsLocation", "onStatusChanged: ");
        // The raw status is forwarded first. It is then mapped as OUT_OF_SERVICE to 2,
        // TEMPORARILY_UNAVAILABLE to 3 and AVAILABLE to 4. Any other value gets no state call.
        callback.onProviderStatusChanged(provider, status, extras);
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                callback.onProviderStateChanged(2);
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                callback.onProviderStateChanged(3);
                break;
            case LocationProvider.AVAILABLE:
                callback.onProviderStateChanged(4);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Disabled maps to 1 and enabled, below, maps to 0. Together with 2 to 4 from
        // onStatusChanged, these are the only codes this class sends.
        callback.onProviderStateChanged(1);
    }

    @Override
    public void onProviderEnabled(String provider) {
        callback.onProviderStateChanged(0);
    }
}
