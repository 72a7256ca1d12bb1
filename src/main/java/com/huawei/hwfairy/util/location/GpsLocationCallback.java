/*
 * Receives location fixes, provider status reports and integer provider-state codes relayed by
 * GpsLocationListener.
 */
package com.huawei.hwfairy.util.location;

import android.location.Location;
import android.os.Bundle;

public interface GpsLocationCallback {

    void onProviderStateChanged(int i);

    void onLocationUpdated(Location location);

    void onProviderStatusChanged(String provider, int status, Bundle extras);
}
