/*
 * Holds the app's custom permission name as a constant for use in code.
 */
package com.huawei.hwfairy;

public final class Manifest {
  public static final class permission {
    public static final String LOCAL_BROADCAST = "com.huawei.hwfairy.permission.LOCAL_BROADCAST";
  }
}
