/*
 * The context and callback are ignored and the answer comes back at once; convertResult turns each
 * point back into a FaceLandmark, keeping the layout's order.
 */
package com.huawei.hiai.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceLandmark;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HiAI face landmark detector: finds the face of the frame's bitmap (FaceFinder)
 * and answers {"resultCode":0,"landmarks":[{"x","y"} x 71]}, or resultCode 1 without landmarks
 * when there is no sharp face.
 */
public class FaceLandMarkDetector {
    public FaceLandMarkDetector(Context context) {
    }

    public JSONObject detectLandMark(Frame frame, Object callback) {
        JSONObject result = new JSONObject();
        try {
            Bitmap bitmap = frame == null ? null : frame.getBitmap();
            Rect face = bitmap == null ? null : new FaceFinder(bitmap).findFace();
            result.put("resultCode", face == null ? 1 : 0);
            if (face != null) {
                JSONArray landmarks = new JSONArray();
                for (PointF point : FaceFinder.layout(face)) {
                    landmarks.put(new JSONObject().put("x", point.x).put("y", point.y));
                }
                result.put("landmarks", landmarks);
            }
        } catch (JSONException e) {
            return null;
        }
        return result;
    }

    /**
     * @return the landmarks, or null when the answer holds none
     */
    public List<FaceLandmark> convertResult(JSONObject json) {
        JSONArray landmarks = json == null ? null : json.optJSONArray("landmarks");
        if (landmarks == null) {
            return null;
        }
        List<FaceLandmark> list = new ArrayList<>(landmarks.length());
        for (int i = 0; i < landmarks.length(); i++) {
            JSONObject point = landmarks.optJSONObject(i);
            FaceLandmark landmark = new FaceLandmark();
            landmark.setPositionF(new PointF((float) point.optDouble("x"), (float) point.optDouble("y")));
            list.add(landmark);
        }
        return list;
    }
}
