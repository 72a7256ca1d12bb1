/* Stand-in for the HMS SDK's connection result (not served). */
package com.huawei.hms.api;

public class ConnectionResult {
}
