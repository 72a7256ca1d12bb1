/*
 * Each frame's face is found with FaceFinder and shrunk to an 8x8 luma grid, and the score is the
 * two grids' correlation, with negatives raised to 0; the context and callback are ignored and the
 * answer comes back at once.
 */
package com.huawei.hiai.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceCompareResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HiAI face comparator: the score is the correlation of the 8x8 luma grids of
 * the two faces (0..1); 0.8 and above is the same person. No face in either picture scores 0.
 */
public class FaceComparator {
    private static final double SAME_PERSON_SCORE = 0.8;

    public FaceComparator(Context context) {
    }

    public JSONObject faceCompare(Frame frame1, Frame frame2, Object callback) {
        double[] first = thumbnail(frame1);
        double[] second = thumbnail(frame2);
        double score = first == null || second == null ? 0 : Math.max(0, correlation(first, second));
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", first == null || second == null ? 1 : 0);
            result.put("score", score);
            result.put("isSamePerson", score >= SAME_PERSON_SCORE);
        } catch (JSONException e) {
            return null;
        }
        return result;
    }

    private static double[] thumbnail(Frame frame) {
        Bitmap bitmap = frame == null ? null : frame.getBitmap();
        if (bitmap == null) {
            return null;
        }
        FaceFinder finder = new FaceFinder(bitmap);
        Rect face = finder.findFace();
        return face == null ? null : finder.thumbnail(face);
    }

    private static double correlation(double[] a, double[] b) {
        double meanA = 0;
        double meanB = 0;
        for (int i = 0; i < a.length; i++) {
            meanA += a[i] / a.length;
            meanB += b[i] / b.length;
        }
        double cov = 0;
        double varA = 0;
        double varB = 0;
        for (int i = 0; i < a.length; i++) {
            cov += (a[i] - meanA) * (b[i] - meanB);
            varA += (a[i] - meanA) * (a[i] - meanA);
            varB += (b[i] - meanB) * (b[i] - meanB);
        }
        return varA == 0 || varB == 0 ? 0 : cov / Math.sqrt(varA * varB);
    }

    public FaceCompareResult convertResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new FaceCompareResult(json.optBoolean("isSamePerson"), (float) json.optDouble("score"));
    }
}
