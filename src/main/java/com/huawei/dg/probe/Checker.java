/*
 * Contract for a yes-or-no test run against an Android Context.
 */
package com.huawei.dg.probe;

import android.content.Context;

public interface Checker {

    boolean check(Context context);

}
