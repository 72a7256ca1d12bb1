/* Stand-in for the HMS SDK's sign-out result (not served). */
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
