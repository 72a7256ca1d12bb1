/*
 * Packs a feedback submission into one Gson-serialized object: text, a label, up to four picture
 * ids, profile data, contact info and app and phone version strings. All fields are public and are
 * set together through a fifteen-argument constructor. The getters cover only the picture ids and
 * gender, and toString prints every field.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomFeedbackInfo {
    @Expose
    @SerializedName("birthday")
    public String birthday;
    @Expose
    @SerializedName("bucketname")
    public String bucketName;
    @Expose
    @SerializedName("content")
    public String content;
    @Expose
    @SerializedName("gender")
    public Integer gender;
    @Expose
    @SerializedName("label")
    public String label;
    @Expose
    @SerializedName("pictureid_1")
    public String pictureId1;
    @Expose
    @SerializedName("pictureid_2")
    public String pictureId2;
    @Expose
    @SerializedName("pictureid_3")
    public String pictureId3;
    @Expose
    @SerializedName("pictureid_4")
    public String pictureId4;
    /**
     * timeStamp is a boxed Long, so null is accepted here. By default Gson leaves null fields out
     * of the JSON instead of writing null.
     */
    @Expose
    @SerializedName("time_stamp")
    public Long timeStamp;
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("user_nick_name")
    public String userNickName;

    @Expose
    @SerializedName("contact_info")
    public String contact_info;

    @Expose
    @SerializedName("appversion")
    public String appVersion;

    @Expose
    @SerializedName("phoneversion")
    public String phoneVersion;


    /**
     * Arguments are positional and thirteen of them are Strings. Swapping two of them, for example
     * pictureId2 and pictureId3, still compiles and sends the values under the wrong keys.
     */
    public CustomFeedbackInfo(String birthday, String bucketName, String content, Integer gender,
                              String label, String pictureId1, String pictureId2, String pictureId3,
                              String pictureId4, Long timeStamp, String userId, String userNickName, String contact_info,
                              String appVersion, String phoneVersion) {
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
        this.contact_info = contact_info;
        this.appVersion = appVersion;
        this.phoneVersion = phoneVersion;
    }

    public String getPictureId1() {
        return pictureId1;
    }

    public String getPictureId2() {
        return pictureId2;
    }

    public String getPictureId3() {
        return pictureId3;
    }

    public String getPictureId4() {
        return pictureId4;
    }

    /**
     * Auto-unboxes the Integer field, so if the constructor received a null gender this throws
     * NullPointerException instead of returning a value.
     */
    public int getGender() {
        return gender;
    }

    @Override
    public String toString() {
        // String concatenation writes a null field as the text null, so a missing pictureId4 shows
        // as pictureId4='null' inside the quotes.
        return "CustomFeedbackInfo{" +
                "birthday='" + birthday + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", content='" + content + '\'' +
                ", gender=" + gender +
                ", label='" + label + '\'' +
                ", pictureId1='" + pictureId1 + '\'' +
                ", pictureId2='" + pictureId2 + '\'' +
                ", pictureId3='" + pictureId3 + '\'' +
                ", pictureId4='" + pictureId4 + '\'' +
                ", timeStamp=" + timeStamp +
                ", userId='" + userId + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", contact_info='" + contact_info + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", phoneVersion='" + phoneVersion + '\'' +
                '}';
    }
}
