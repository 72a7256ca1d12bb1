/*
 * Holds the attributes of one face as Gson maps them: sex as a string, age, an emotion code and a
 * nested DressInfo with glasses, beard and hat codes. The defaults are an empty sex, age 0 and
 * emotion -1. getDressInfo returns a clone, so changes made through the returned object do not
 * reach the stored one, while setDressInfo keeps the given reference.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.CVLog;

/**
 * Info for a single face attributes info
 */
public class FaceAttributesInfo {
    public static final String TAG = "FaceAttributesInfo";
    @SerializedName("sex")
    private String mSex = "";

    @SerializedName("age")
    private float mAge = 0;

    @SerializedName("emotion")
    private int mEmotion = -1;

    @SerializedName("dress")
    private DressInfo mDressInfo = new DressInfo();


    public FaceAttributesInfo() {
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    public void setAge(float age) {
        this.mAge = age;
    }

    public float getAge() {
        return mAge;
    }


    public void setDressInfo(DressInfo dress) {
        this.mDressInfo = dress;
    }

    /**
     * Calls clone on the stored field, so if setDressInfo was given null, this throws
     * NullPointerException.
     */
    public DressInfo getDressInfo() {
        return mDressInfo.clone();
    }

    public void setEmotion(int mEmotion) {
        this.mEmotion = mEmotion;
    }

    public int getEmotion() {
        return mEmotion;
    }

    /**
     * Implements Cloneable so that Object.clone copies the three int fields. Glasses and beard
     * default to -1, but hat defaults to 0.
     */
    public static class DressInfo implements Cloneable {
        //whether wears glasses
        @SerializedName("glass")
        private int mGlass = -1;

        //whether has a beard
        @SerializedName("beard")
        private int mBeard = -1;

        //whether wears a hat
        @SerializedName("hat")
        private int mHat = 0;


        public void setGlass(int mGlass) {
            this.mGlass = mGlass;
        }

        public int getGlass() {
            return mGlass;
        }

        public void setBeard(int mBeard) {
            this.mBeard = mBeard;
        }

        public int getBeard() {
            return mBeard;
        }

        public void setHat(int mHat) {
            this.mHat = mHat;
        }

        public int getHat() {
            return mHat;
        }

        /**
         * Narrows the return type to DressInfo. The catch logs under the outer class TAG and
         * returns null, and it cannot be reached while this class implements Cloneable.
         */
        @Override
        public DressInfo clone() {
            try {
                return (DressInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "DressInfo CloneNotSupportedException");
                return null;
            }
        }
    }

}
