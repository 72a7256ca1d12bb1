package com.huawei.dg.keyfactory;

/**
 * Invoke native interface
 */
public class NativeInterface {
    private boolean nativeLoaded = true;

    /**
     * Any load failure, including UnsatisfiedLinkError, is caught and recorded. Callers check
     * isLoaded before calling nativeGetKey.
     */
    public NativeInterface() {
        try {
            System.loadLibrary("KeyFactory");
        } catch (Throwable e) {
            nativeLoaded = false;
        }
    }

    public static NativeInterface getInstance() {
        return NativeInterfaceHolder.INSTANCE;
    }

    public boolean isLoaded() {
        return nativeLoaded;
    }

    /**
     * @param mode key type, 1 to 3
     * @return String
     */
    public String getKey(int mode) {
        // Only modes 1, 2 and 3 reach native code.
        if (mode <= 0 || mode > 3) {
            throw new IllegalArgumentException();
        }
        return nativeGetKey(mode);
    }

    /**
     * @param mode key type, 1 to 3
     * @return String
     */
    public native String nativeGetKey(int mode);

    /**
     * holder of the NativeInterface instance
     */
    private static class NativeInterfaceHolder {
        private static final NativeInterface INSTANCE = new NativeInterface();
    }
}
