package com.huawei.hwfairy.util.location;

/**
 *
 * This class provide all the information of GPS locator provider
 */
public class GPSProviderStatus {
   //GPS Location Provider is enabled
    public static final int GPS_ENABLED = 0;
    //GPS disable
    public static final int GPS_DISABLED = 1;
   //GPS location Provider non-service
    public static final int GPS_OUT_OF_SERVICE = 2;
   //GPS location provider service is temporarily unavailable
    public static final int GPS_TEMPORARILY_UNAVAILABLE = 3;
    //GPS location service is available
    public static final int GPS_AVAILABLE = 4;
}
