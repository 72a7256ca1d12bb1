/* Stand-in for the HMS SDK's sign-in options (not served); the stand-in account has all fields. */
package com.huawei.hms.support.api.hwid;

public class HuaweiIdSignInOptions {
    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    public static class Builder {
        public Builder(HuaweiIdSignInOptions options) {
        }

        public Builder requestAccessToken() {
            return this;
        }

        public Builder requestOpenId() {
            return this;
        }

        public Builder requestUnionId() {
            return this;
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}
