/*
 * Bundles a skin-exam callback's type, user id, timestamp, image id, image type, data string and
 * bitmap. The constructor sets every field once, and the class has getters only.
 */
package com.huawei.hwfairy.model.cloud;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class SkinExamCallbackInfo {
    private int type;

    @SerializedName("user_id")
    private String userId;
    @SerializedName("time_stamp")
    private long timeStamp;
    @SerializedName("img_type")
    private int imgType;
    @SerializedName("img_id")
    private String imgId;
    private String data;
    private Bitmap bitmap;


    /**
     * The argument order differs from the field order: data comes before imgId, and imgType
     * follows both. Swapped string arguments would still compile.
     */
    public SkinExamCallbackInfo(int type, String userId, long timeStamp, String data, String imgId, int imgType, Bitmap bitmap) {
        this.type = type;
        this.userId = userId;
        this.data = data;
        this.imgId = imgId;
        this.timeStamp = timeStamp;
        this.imgType = imgType;
        this.bitmap = bitmap;
    }

    public int getImgType() {
        return imgType;
    }

    public String getUserId() {
        return userId;
    }

    public String getData() {
        return data;
    }

    public String getImgId() {
        return imgId;
    }

    public long getTimestamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
