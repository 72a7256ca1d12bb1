package com.huawei.dg.facerecognition;

public final class R {

    public static final class string {
        public static final int app_name = 2131755147;

        private string() {
            //do noting
        }
    }
}
