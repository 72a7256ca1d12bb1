/*
 * Turns Android geometry objects into the flat int arrays the native wrapper expects and forwards
 * every call to the shared JNI instance. A rectangle becomes four ints in left, top, right, bottom
 * order, and points become x,y pairs placed one after another. Some methods take focus side and
 * range arguments they never use: both turn-status methods drop them before forwarding.
 */
package com.huawei.dg.transturn;

import android.graphics.Point;
import android.graphics.Rect;

public class Util {
    /**
     * Each point takes two ints, x followed by y.
     */
    private static final int PT_CNT_MULTIPLE = 2;
    private static final int DATA_SIZE = 4;
    private static final int LEFT_INDEX = 0;
    private static final int TOP_INDEX = 1;
    private static final int RIGHT_INDEX = 2;
    private static final int BOTTOM_INDEX = 3;
    private static class InstanceHolder {
        private static final Util instance = new Util();
    }
    private Util() {}
    public static synchronized Util getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A null rect throws NullPointerException on the first field read.
     */
    public int getTransStatus(Rect rect, int foucsSide, int focusRange, int frameCount) {
        int[] rectData = new int[DATA_SIZE];
        rectData[LEFT_INDEX] = rect.left;
        rectData[TOP_INDEX] = rect.top;
        rectData[RIGHT_INDEX] = rect.right;
        rectData[BOTTOM_INDEX] = rect.bottom;
        return JNI.getInstance().getTransStatus(rectData, DATA_SIZE, foucsSide, focusRange, frameCount);
    }

    public int getTransStatusByJson(String json, int foucsSide, int focusRange, int frameCount) {
        return JNI.getInstance().getTransStatusByJson(json, foucsSide, focusRange, frameCount);
    }

    public int getTurnStatus(Point[] pts, int ptCnt, int foucsSide, int focusRange, int frameCount) {
        // Returns -1 without touching native code when pts is shorter than ptCnt. A count below
        // four passes this test, but JNI then throws IllegalArgumentException.
        if (pts.length < ptCnt) {
            return -1;
        }
        // Example: ptCnt 4 gives an 8-element array laid out as x0, y0, x1, y1 and so on up to y3.
        int[] ptData = new int[ptCnt * PT_CNT_MULTIPLE];
        for (int i = 0; i < ptCnt; ++i) {
            ptData[i * PT_CNT_MULTIPLE] = pts[i].x;
            ptData[i * PT_CNT_MULTIPLE + 1] = pts[i].y;
        }
        return JNI.getInstance().getTurnStatus(ptData, ptCnt, frameCount);
    }

    public int getTurnStatusByJson(String json, int foucsSide, int focusRange, int frameCount) {
        return JNI.getInstance().getTurnStatusByJson(json, frameCount);
    }

    public int getTransTurnStatusByJson(String json, int foucsSide, int focusRange, int frameCount) {
        return JNI.getInstance().getTransTurnStatusByJson(json, foucsSide, focusRange, frameCount);
    }

    public float getPitch() {
        return JNI.getInstance().getNativePitch();
    }

    public void setLog(boolean openLog) {
        JNI.getInstance().setLog(openLog);
    }
}
