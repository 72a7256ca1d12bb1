/*
 * Holds one custom feedback report as a Gson-mapped object: the constructor sets all fifteen
 * fields at once, and each field's JSON key comes from its @SerializedName rather than its Java
 * name. Only the bucket name can be changed after construction. Getters exist only for the picture
 * ids, bucket name and gender, and toString prints every field.
 */
package com.huawei.feedbacklibrary.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 自定义上报内容数据
 *
 */
public class CustomFeedbackInfo {

    @Expose
    @SerializedName("birthday")
    private String birthday;

    @Expose
    @SerializedName("bucketname")
    private String bucketName;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * A plain int with no range check; this class attaches no meaning to particular values.
     */
    @Expose
    @SerializedName("gender")
    private int gender;

    @Expose
    @SerializedName("label")
    private String label;

    /**
     * There are four fixed picture slots rather than a list, keyed pictureid_1 to pictureid_4; a
     * slot given null is left out of Gson output unless the Gson instance has serializeNulls set.
     */
    @Expose
    @SerializedName("pictureid_1")
    private String pictureId1;

    @Expose
    @SerializedName("pictureid_2")
    private String pictureId2;

    @Expose
    @SerializedName("pictureid_3")
    private String pictureId3;

    @Expose
    @SerializedName("pictureid_4")
    private String pictureId4;

    /**
     * A long, so it is written as a JSON number, whereas MetadataQueryInfo keeps its time stamps
     * as strings.
     */
    @Expose
    @SerializedName("time_stamp")
    private long timeStamp;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("user_nick_name")
    private String userNickName;

    /**
     * The only field with the m prefix; its constructor parameter is named contactInfo, so the
     * assignment needs no this.
     */
    @Expose
    @SerializedName("contact_info")
    private String mContactInfo;

    @Expose
    @SerializedName("appversion")
    private String appVersion;

    @Expose
    @SerializedName("phoneversion")
    private String phoneVersion;

    /**
     * Arguments are positional and many neighbours share the String type, so swapping two of them,
     * such as pictureId1 and pictureId2 or userId and userNickName, compiles and silently
     * serializes the wrong values.
     */
    public CustomFeedbackInfo(String birthday, String bucketName, String content, int gender, String label,
        String pictureId1, String pictureId2, String pictureId3, String pictureId4, long timeStamp, String userId,
        String userNickName, String contactInfo, String appVersion, String phoneVersion) {
        this.birthday = birthday;
        this.bucketName = bucketName;
        this.content = content;
        this.gender = gender;
        this.label = label;
        this.pictureId1 = pictureId1;
        this.pictureId2 = pictureId2;
        this.pictureId3 = pictureId3;
        this.pictureId4 = pictureId4;
        this.timeStamp = timeStamp;
        this.userId = userId;
        this.userNickName = userNickName;
        mContactInfo = contactInfo;
        this.appVersion = appVersion;
        this.phoneVersion = phoneVersion;
    }

    /**
     * @return 图片标识1
     */
    public String getPictureId1() {
        return pictureId1;
    }

    /**
     * @return 图片标识2
     */
    public String getPictureId2() {
        return pictureId2;
    }

    /**
     * @return 图片标识3
     */
    public String getPictureId3() {
        return pictureId3;
    }

    /**
     * @return 图片标识4
     */
    public String getPictureId4() {
        return pictureId4;
    }

    /**
     * 获取服务器存储bucketid
     *
     * @return bucketName
     */
    public String getBucketName() {
        return bucketName;
    }

    /**
     * The only setter, so the bucket name can be filled in after the rest of the report is built.
     */
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public String toString() {
        // Content, user id, nickname and contact info appear verbatim, so any log this string is
        // written to holds those values.
        return "CustomFeedbackInfo{" + "birthday='" + birthday + '\'' + ", bucketName='" + bucketName + '\''
            + ", content='" + content + '\'' + ", gender=" + gender + ", label='" + label + '\'' + ", pictureId1='"
            + pictureId1 + '\'' + ", pictureId2='" + pictureId2 + '\'' + ", pictureId3='" + pictureId3 + '\''
            + ", pictureId4='" + pictureId4 + '\'' + ", timeStamp=" + timeStamp + ", userId='" + userId + '\''
            + ", userNickName='" + userNickName + '\'' + ", mContactInfo='" + mContactInfo + '\'' + ", appVersion='"
            + appVersion + '\'' + ", phoneVersion='" + phoneVersion + '\'' + '}';
    }
}
