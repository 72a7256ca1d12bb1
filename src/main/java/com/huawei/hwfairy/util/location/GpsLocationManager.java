/*
 * A singleton that starts Android location updates and routes each fix to a caller's
 * GpsLocationCallback through one shared GpsLocationListener. getInstance builds the manager once,
 * keeping the context weakly and fetching the system LocationManager from it. requestLocation
 * picks a provider, passes any cached fix at once through the listener, and registers that
 * listener for more updates. stopLocationUpdates unregisters the same listener. When only GPS is
 * enabled, a tip toast is shown alongside the request; when neither provider is enabled, a
 * different tip is shown instead.
 */
package com.huawei.hwfairy.util.location;

import com.huawei.mojiweather.LvlMgt;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;

import java.lang.ref.WeakReference;
import java.util.List;

public class GpsLocationManager {
    /**
     * Held weakly so the singleton does not keep the first caller's context alive. Once the
     * reference is cleared, requestLocation returns at its first check.
     */
    private WeakReference<Context> contextRef;
    private LocationManager locationManager;
    private GpsLocationListener listener;

    private static final Object lock = new Object();
    /**
     * Created under lock on the first getInstance call. Later calls ignore their context argument.
     */
    private static GpsLocationManager instance;

    private GpsLocationManager(Context context) {
        init(context);
    }

    public static GpsLocationManager getInstance(Context context) {
        Logger.info("GpsLocationManager", "getInstances: ");
        synchronized (lock) {
            if (instance == null) {
                instance = new GpsLocationManager(context);
            }
            return instance;
        }

    }

    private void init(Context context) {
        // The LocationManager is looked up only here, so it stays null if the context is already
        // gone at construction.
        contextRef = new WeakReference<>(context);

        if (null != contextRef.get()) {
            locationManager = (LocationManager) contextRef.get().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * Unregisters the shared listener but keeps it. A later requestLocation therefore reuses it,
     * together with the callback from its first call.
     */
    public void stopLocationUpdates() {
        if (null != locationManager && null != listener) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * The listener, with its callback, is built on the first call only; callbacks passed later are
     * not used. The network provider is preferred over GPS. A missing fine-location permission
     * returns silently, with no callback.
     */
    public void requestLocation(GpsLocationCallback callback) {
        Logger.info("GpsLocationManager", "getLocation: start");
        if (null == contextRef.get()) {
            return;
        }
        if (null == listener) {
            listener = new GpsLocationListener(callback);
        }
        // The enabled-provider list and the best-provider name are only logged. The branches below
        // choose a provider by isProviderEnabled instead.
        List<String> list = locationManager.getProviders(true);
        for (int j = 0; j < list.size(); j++) {
            Logger.info("GpsLocationManager", "getLocation: provider enabled = " + list.get(j));
        }
        String providerName = locationManager.getBestProvider(createCriteria(), true);
        Logger.info("GpsLocationManager", "getLocation: best provider enabled = " + providerName);
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (ActivityCompat.checkSelfPermission(contextRef.get(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Registers for network fixes with a minimum interval of 10 ms and no minimum
            // distance, before any cached fix is read.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, (float) 0.0,
                listener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                Logger.info("GpsLocationManager", "getLocation: location is null");
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, (float) 0.0,
                    listener);
            } else {
                double latitude = location.getLatitude();
                Logger.info("GpsLocationManager", "纬度：" + latitude + "  经度: " + location.getLongitude());
                // A cached fix goes straight to the listener, so the callback can run before this
                // method returns.
                listener.onLocationChanged(location);
            }
            Logger.info("GpsLocationManager", "getLocation: end");
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The GPS-and-WLAN advice toast appears before the permission check, so it shows even
            // when the method then returns.
            showGpsAndWlanTip();
            if (ActivityCompat.checkSelfPermission(contextRef.get(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The cached fix here comes from the coarse, low-power best provider, which need not
            // be GPS.
            String provider = locationManager.getBestProvider(createCriteria(), true);
            Location location = locationManager.getLastKnownLocation(provider);
            if (null == location) {
                Logger.info("GpsLocationManager", "getLocation: location is null");
                // Unlike the network branch, GPS updates are registered only when there is no
                // cached fix.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, (float) 0.0, listener);
            } else {
                double latitude = location.getLatitude();
                Logger.info("GpsLocationManager", "纬度：" + latitude + "  经度: " + location.getLongitude());
                listener.onLocationChanged(location);
            }
            Logger.info("GpsLocationManager", "getLocation: end");
        } else {
            showOpenLocationServiceTip();
        }
    }

    private void showOpenLocationServiceTip() {
        // The text is read through the application context, but the toast is built on the context
        // stored at construction.
        Context context = CommonUtil2.getAppContext();
        String tip = context.getString(R.string.app_gps_open_location_server);
        Toast.makeText(contextRef.get(), tip, Toast.LENGTH_LONG).show();
    }

    private void showGpsAndWlanTip() {
        Context context = CommonUtil2.getAppContext();
        String advice = context.getString(R.string.app_advice_gps_and_wlan);
        Toast.makeText(contextRef.get(), advice, Toast.LENGTH_LONG).show();
    }

    private Criteria createCriteria() {
        // Coarse accuracy, low power, no cost, and no speed, bearing or altitude make the least
        // demanding set of provider requirements.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }
}
