/*
 * Parcelable holder for one captured photo: size, camera and flash kinds, two type codes, and
 * either raw NV21 pixel bytes or a file path with capture time. Each value constructor fills only
 * one of the two image sources and leaves the other null. writeToParcel and the Parcel constructor
 * must use the same field order, which differs from the declaration order. CREATOR hands the
 * Parcel constructor to Android's unparcelling.
 */
package com.huawei.hwfairy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwfairy.util.LogUtil;

import java.util.Arrays;

public class PhotoBean implements Parcelable {

    private static final String TAG = "PhotoBean";

    private int mWidth;//图片宽度
    private int mHeight;//图片高度
    private int mCamera;//相机类型
    private int mLight;//闪光灯类型
    private int mType;
    private int mPicType;//图片格式
    /**
     * NV21 is Android's YUV 4:2:0 layout, width × height × 3 / 2 bytes. The array is kept by
     * reference, so later changes by the caller show through.
     */
    private byte[] mData_NV21;//图片数据
    private String mPicPath;//图片存放路径
    private String mDateTime;//拍照时间


    public PhotoBean() {
    }



    /**
     * For frames held in memory; mPicPath and mDateTime stay null.
     */
    public PhotoBean(int width, int height, int camera, int light, int type, int picType, byte[] mData_NV21) {
        LogUtil.debug(TAG,"PhotoBean() enter ");
        this.mWidth = width;
        this.mHeight = height;
        this.mCamera = camera;
        this.mLight = light;
        this.mType = type;
        this.mPicType = picType;
        this.mData_NV21 = mData_NV21;
    }

    /**
     * For saved files; mType and mPicType stay 0 and the byte array stays null.
     */
    public PhotoBean(int width, int height, int camera, int light, String path, String datetime) {
        LogUtil.debug(TAG,"PhotoBean() enter ");
        this.mWidth = width;
        this.mHeight = height;
        this.mCamera = camera;
        this.mLight = light;
        this.mPicPath = path;
        this.mDateTime = datetime;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getCamera() {
        return mCamera;
    }

    public void setCamera(int camera) {
        this.mCamera = camera;
    }

    public int getLight() {
        return mLight;
    }

    public void setLight(int light) {
        this.mLight = light;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getPicType() {
        return mPicType;
    }

    public void setPicType(int picType) {
        this.mPicType = picType;
    }

    public byte[] getData_NV21() {
        return mData_NV21;
    }

    public void setData_NV21(byte[] data) {
        this.mData_NV21 = data;
    }

    public String getPicPath() {
        return mPicPath;
    }

    public void setPicPath(String picPath) {
        this.mPicPath = picPath;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public void setDateTime(String dateTime) {
        this.mDateTime = dateTime;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, so for a 640×480 frame (460800 bytes) the string is
        // very long.
        return "PhotoBean{" +
                "mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mCamera=" + mCamera +
                ", mLight=" + mLight +
                ", mType=" + mType +
                ", mPicType=" + mPicType +
                ", mData_NV21=" + Arrays.toString(mData_NV21) +
                ", mPicPath='" + mPicPath + '\'' +
                ", mDateTime='" + mDateTime + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order data, camera, light, height, width, type, picType, path, dateTime,
        // with height before width. A null array is written so that createByteArray reads it back
        // as null. A full frame sent inside an Intent counts toward the Binder transaction size
        // limit.
        dest.writeByteArray(mData_NV21);
        dest.writeInt(mCamera);
        dest.writeInt(mLight);
        dest.writeInt(mHeight);
        dest.writeInt(mWidth);
        dest.writeInt(mType);
        dest.writeInt(mPicType);
        dest.writeString(mPicPath);
        dest.writeString(mDateTime);
    }


    /**
     * Android finds this static field by its name, CREATOR, when rebuilding a PhotoBean from a
     * Parcel.
     */
    public static final Parcelable.Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    /**
     * Must read exactly in the order writeToParcel wrote. Any other order silently mixes up
     * camera, light and size, since all are ints.
     */
    public PhotoBean(Parcel in) {
        mData_NV21 = in.createByteArray();
        mCamera = in.readInt();
        mLight = in.readInt();
        mHeight = in.readInt();
        mWidth = in.readInt();
        mType = in.readInt();
        mPicType = in.readInt();
        mPicPath = in.readString();
        mDateTime = in.readString();
    }
}
