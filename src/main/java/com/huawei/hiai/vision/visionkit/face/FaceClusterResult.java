/*
 * Records how one face was placed in a cluster: its face id, a group id, a group similarity and a
 * group type. The constants give the type as old, new or invalid group (1, 2, 3). The class is
 * Serializable, and Gson maps each field to its own key.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaceClusterResult implements Serializable {
    /**
     * setGroupType does not check its value against these constants, and an unset type stays 0,
     * which matches none of them.
     */
    public static final int TYPE_OLD_GROUP = 1;
    public static final int TYPE_NEW_GROUP = 2;
    public static final int TYPE_INVALID_GROUP = 3;
    //faceId
    @SerializedName("faceId")
    private int mFaceId;

    //group id
    @SerializedName("groupId")
    private int mGroupId;

    //group similarity
    @SerializedName("similarity")
    private float mSimilarity;

    //group type
    @SerializedName("groupType")
    private int mGroupType;


    public int getFaceId() {
        return mFaceId;
    }

    public void setFaceId(int mFaceId) {
        this.mFaceId = mFaceId;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public float getSimilarity() {
        return mSimilarity;
    }

    public void setSimilarity(float mSimilarity) {
        this.mSimilarity = mSimilarity;
    }

    public void setGroupType(int groupType) {
        this.mGroupType = groupType;
    }

    public int getGroupType() {
        return mGroupType;
    }

}
