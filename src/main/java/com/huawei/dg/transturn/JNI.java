/*
 * Wraps a native library that the constructor loads and exposes its status calls, with argument
 * checks done in Java before any call reaches native code. Callers normally use getInstance, whose
 * nested holder class builds the shared instance, and so loads the library, on first access. Each
 * array-based call needs a non-null array that holds at least the stated count and a count of at
 * least four. The JSON-based calls only need a non-null string. Native results are returned
 * unchanged.
 */
package com.huawei.dg.transturn;

public class JNI {
    /**
     * The lowest count the array-based checks accept, and so the shortest array they allow.
     */
    private static final int PT_CNT = 4;

    public JNI() {
        System.loadLibrary("TransTurn");
    }

    private static class InstanceHolder {
        private static final JNI instance = new JNI();
    }

    public static synchronized JNI getInstance() {
        return InstanceHolder.instance;
    }

    public void setLog(boolean openLog) {
        SetOpenLogFlg(openLog);
    }

    public int getTransStatus(int[] rect, int rectC, int foucsSide, int focusRange, int frameCount) {
        if (rect == null) {
            throw new IllegalArgumentException();
        } else if (rect.length < rectC || rectC < PT_CNT) {
            throw new IllegalArgumentException();
        }
        return nativeGetTransStatus(rect, rectC, foucsSide, focusRange, frameCount);
    }

    public int getTransStatusByJson(String json, int foucsSide, int focusRange, int frameCount) {
        if (json == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetTransStatusByJson(json, foucsSide, focusRange, frameCount);
    }

    public int getTurnStatus(int[] pt, int ptC, int frameCount) {
        if (pt == null) {
            throw new IllegalArgumentException();
        } else if (pt.length < ptC || ptC < PT_CNT) {
            throw new IllegalArgumentException();
        }
        return nativeGetTrunStatus(pt, ptC, frameCount);
    }

    public int getTurnStatusByJson(String json, int frameCount) {
        if (json == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetTrunStatusByJson(json, frameCount);
    }

    public int getTransTurnStatusByJson(String json, int foucsSide, int focusRange, int frameCount) {
        if (json == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetTransTurnStatusByJson(json, foucsSide, focusRange, frameCount);
    }

    public float getNativePitch() {
        return GetPitch();
    }

    private native int nativeGetTransStatus(int[] rect, int rectC, int foucsSide, int focusRange, int frameCount);

    private native int nativeGetTransStatusByJson(String json, int foucsSide, int focusRange, int frameCount);

    private native int nativeGetTransTurnStatusByJson(String json, int foucsSide, int focusRange, int frameCount);

    private native int nativeGetTrunStatus(int[] pt, int ptC, int frameCount);

    private native int nativeGetTrunStatusByJson(String json, int frameCount);

    private native float GetPitch();

    private static native void SetOpenLogFlg(boolean openLog);
}
