package com.huawei.hiai.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceAttributesInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the HiAI face attribute detector. It has no trained model: the age grows with the
 * fine texture (luma steps) of the face, 18 for smooth skin up to 70, and the sex is read from the
 * face shape (a face wider than 0.8 of its height counts as male). resultCode 1 when there is no
 * sharp face.
 */
public class FaceAttributesDetector {
    public FaceAttributesDetector(Context context) {
    }

    public JSONObject detectFaceAttributes(Frame frame, Object callback) {
        JSONObject result = new JSONObject();
        try {
            Bitmap bitmap = frame == null ? null : frame.getBitmap();
            FaceFinder finder = bitmap == null ? null : new FaceFinder(bitmap);
            Rect face = finder == null ? null : finder.findFace();
            result.put("resultCode", face == null ? 1 : 0);
            if (face != null) {
                double age = Math.min(70, 18 + finder.gradient(face) * 2);
                result.put("age", age);
                result.put("sex", face.width() > face.height() * 0.8 ? "male" : "female");
            }
        } catch (JSONException e) {
            return null;
        }
        return result;
    }

    public FaceAttributesInfo convertResult(JSONObject json) {
        if (json == null || !json.has("age")) {
            return null;
        }
        FaceAttributesInfo info = new FaceAttributesInfo();
        info.setAge((float) json.optDouble("age"));
        info.setSex(json.optString("sex"));
        return info;
    }
}
