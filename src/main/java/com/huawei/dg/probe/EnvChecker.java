/*
 * A single shared entry point that hands a Context to one Checker, fixed as a SystemVersionChecker
 * at construction, and returns its answer unchanged.
 */
package com.huawei.dg.probe;

import android.content.Context;

public class EnvChecker {

    private EnvChecker() {
        // do noting
    }

    private Checker checker = new SystemVersionChecker();

    public static EnvChecker getInstance() {
        return CheckerHolder.instance;
    }

    private static class CheckerHolder {
        private static final EnvChecker instance = new EnvChecker();
    }

    public boolean check(Context context) {
        return checker.check(context);
    }

}
