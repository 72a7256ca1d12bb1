/* Stand-in for the HMS SDK's pending result (not served); the stand-in answers at once. */
package com.huawei.hms.support.api.client;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }
}
