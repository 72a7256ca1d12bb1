package com.huawei.dg.keyfactory;

/**
 * Gets keys from the native key factory
 */
public class KeyProvider {
    private static final String TAG = "a";
    private boolean available = true;

    /**
     * @return the single KeyProvider instance
     */
    public static KeyProvider getInstance() {
        return KeyProviderHolder.INSTANCE;
    }

    /**
     * @return false once the native key could not be got
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * @param mode key type, 1 to 3
     * @return String, empty if the key could not be got
     */
    public String getKey(int mode) {
        // Returns "" when the library is not loaded, the mode is outside 1 to 3, or the native
        // call throws. In each of these cases available becomes false, and nothing here sets it
        // back to true.
        String resultStr = "";
        try {
            if (NativeInterface.getInstance().isLoaded()) {
                resultStr = NativeInterface.getInstance().getKey(mode);
            } else {
                available = false;
            }
        } catch (Throwable e) {
            available = false;
        }
        return resultStr;
    }

    /**
     * InnerHolder class for KeyProvider
     */
    private static class KeyProviderHolder {
        private static final KeyProvider INSTANCE = new KeyProvider();
    }
}
