/*
 * Represents one sub-user profile and converts it between four forms: Gson JSON through the
 * exposed field names, a Parcel for passing between Android components, SQLite rows through
 * ContentValues and Cursor, and the network types FairySubUserInfo and UserAccount. The database
 * column names differ from the JSON names, so putValues and getValues must be kept in step with
 * each other, and writeToParcel must stay in step with the Parcel constructor. equals and hashCode
 * cover the same eight fields, so instances can be used as keys in hash-based collections.
 */
package com.huawei.fairy.history.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.io.File;

public class SubUserInfoBean implements Parcelable {
    @Expose
    @SerializedName(value = "user_id")
    private String userId;//用户的id

    @Expose
    @SerializedName(value = "user_subid")
    private String userSubid;

    /**
     * The empty-string defaults only cover the no-argument constructor; the Parcel constructor,
     * the full constructor and the setters can all store null here.
     */
    @Expose
    @SerializedName(value = "userNickName")
    private String userNickName = "";

    @Expose
    @SerializedName(value = "imgId")
    private String imgId = "";

    @Expose
    @SerializedName(value = "gender")
    private int gender;

    @Expose
    @SerializedName(value = "birthday")
    private String birthday = "";

    @Expose
    @SerializedName(value = "skinType")
    private int skinType;

    @Expose
    @SerializedName(value = "skinSensitivity")
    private int skinSensitivity;

    /**
     * Fields must be read in exactly the order writeToParcel wrote them: five strings (id, sub id,
     * nickname, image id, birthday), then three ints (gender, skin type, sensitivity). Any change
     * to one side must be made on the other too.
     */
    private SubUserInfoBean(Parcel in) {
        userId = in.readString();
        userSubid = in.readString();
        userNickName = in.readString();
        imgId = in.readString();
        birthday = in.readString();
        gender = in.readInt();
        skinType = in.readInt();
        skinSensitivity = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<SubUserInfoBean> CREATOR = new Creator<SubUserInfoBean>() {
        @Override
        public SubUserInfoBean createFromParcel(Parcel in) {
            return new SubUserInfoBean(in);
        }

        @Override
        public SubUserInfoBean[] newArray(int size) {
            return new SubUserInfoBean[size];
        }
    };

    public SubUserInfoBean(){

    }

    /**
     * Note that gender comes before birthday here, while in the Parcel order birthday comes before
     * gender.
     */
    public SubUserInfoBean(String userId, String userSubid, String userNickName, String imgId, int gender, String birthday, int skinType, int skinSensitivity) {
        this.userId = userId;
        this.userSubid = userSubid;
        this.userNickName = userNickName;
        this.imgId = imgId;
        this.gender = gender;
        this.birthday = birthday;
        this.skinType = skinType;
        this.skinSensitivity = skinSensitivity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSubid() {
        return userSubid;
    }

    public void setUserSubid(String userSubid) {
        this.userSubid = userSubid;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public void setSkinSensitivity(int skinSensitivity) {
        this.skinSensitivity = skinSensitivity;
    }

    /**
     * Builds a new ContentValues for an insert or update. The sub id is stored under the column
     * sub_id and the nickname under user_nick_name, which differ from the JSON names.
     */
    public ContentValues putValues(){
        ContentValues mValues = new ContentValues();
        mValues.put("user_id", getUserId());
        mValues.put("user_nick_name", getUserNickName());
        mValues.put("sub_id", getUserSubid());
        mValues.put("img_id", getImgId());
        mValues.put("gender", getGender());
        mValues.put("birthday", getBirthday());
        mValues.put("skin_sensitivity", getSkinSensitivity());
        mValues.put("skin_type", getSkinType());
        return mValues;
    }

    /**
     * Inverse of putValues, reading the same eight columns from the cursor's current row, which
     * must already be positioned and must include all of them.
     */
    public void getValues(Cursor cursor) {
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setUserNickName(cursor.getString(cursor.getColumnIndex("user_nick_name")));
        setUserSubid(cursor.getString(cursor.getColumnIndex("sub_id")));
        setImgId(cursor.getString(cursor.getColumnIndex("img_id")));
        setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        setSkinSensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        setSkinType(cursor.getInt(cursor.getColumnIndex("skin_type")));
    }

    /**
     * 组装成上传耀点服务需要的bean
     */
    public FairySubUserInfo convert2UploadBean() {
        FairySubUserInfo fairySubUserInfo = new FairySubUserInfo();
        fairySubUserInfo.setUserNickName(getUserNickName());
        fairySubUserInfo.setUserId(getUserId());
        fairySubUserInfo.setUserSubId(getUserSubid());
        fairySubUserInfo.setSkinSensitivity(getSkinSensitivity());
        fairySubUserInfo.setSkinType(getSkinType());
        // imgId is treated as a file path, and only its last segment is uploaded: for example
        // "/sdcard/heads/a.jpg" becomes "a.jpg". A null or empty imgId is passed through
        // unchanged.
        if (!TextUtils.isEmpty(getImgId())) {
            File file = new File(getImgId());
            fairySubUserInfo.setHeadImg(file.getName());
            LogUtil.i("SubUserInfoBean", "convert2UploadBean: file name = " + file.getName());
        } else {
            fairySubUserInfo.setHeadImg(getImgId());
        }
        fairySubUserInfo.setGender(getGender());

        fairySubUserInfo.setBirthday(getBirthday());
        // Location and location number are always sent as empty strings; the bean has no location
        // field.
        fairySubUserInfo.setLocation("");
        fairySubUserInfo.setLocationNum("");
        return fairySubUserInfo;
    }

    /**
     * 从上传耀点服务需要的bean转换成内部需要的bean
     */
    public void convert2SubUserInfo(FairySubUserInfo info) {
        setUserId(info.getUserId());
        setUserNickName(info.getUserNickName());
        setUserSubid(info.getUserSubId());
        // The head image name from the server is stored as is, so after this call imgId may be a
        // bare file name rather than the full path that convert2UploadBean expects.
        setImgId(info.getHeadImg());
        setGender(info.getGender());
        String birthday = info.getBirthday();
        LogUtil.i("SubUserInfoBean", "convert2SubUserInfo birthday1 = " + birthday);
        // Birthday normalisation: an empty or null value becomes "1999-01-01". A value with no
        // dash is taken as a number and formatted by DateUtil.getBirthdayStr, so a non-numeric
        // value without a dash throws NumberFormatException from Long.parseLong. A value such as
        // "1990-05-20" is kept as is.
        if (TextUtils.isEmpty(birthday)) {
            birthday = "1999-01-01";
        }
        if (!birthday.contains("-")) {
            birthday = DateUtil.getBirthdayStr((Long.parseLong(birthday)));
        }
        LogUtil.i("SubUserInfoBean", "convert2SubUserInfo birthday2 = " + birthday);
        setBirthday(birthday);
        setSkinSensitivity(info.getSkinSensitivity());
        setSkinType(info.getSkinType());
    }

    /**
     * 将网络接口的UserAccount账号转为SubUserInfoBean类
     *
     * @param account 从网络获取的UserAccount
     */
    public void convertUserAccount2SubUserInfo(UserAccount account) {
        // A null account leaves every field unchanged.
        if (account == null) {
            return;
        }
        setUserId(account.getUser_id());
        setUserNickName(account.getUser_nick_name());
        // A UserAccount has no sub id, so it is always given sub id "0".
        setUserSubid("0");
        setGender(account.getGender());
        setBirthday(account.getBirthday());
        setSkinType(account.getSkin_type());
        setSkinSensitivity(account.getSkin_sensitivity());
        setImgId(account.getHead_img());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userSubid);
        dest.writeString(userNickName);
        dest.writeString(imgId);
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeInt(skinType);
        dest.writeInt(skinSensitivity);
    }

    @Override
    public boolean equals(Object o) {
        // Any non-SubUserInfoBean, null included, falls through to Object.equals and gives false.
        // For a match, all eight fields must agree. Because equals is called on the other bean's
        // birthday, imgId, userId, userNickName and userSubid, those fields must be non-null
        // there.
        if (o instanceof SubUserInfoBean) {
            SubUserInfoBean info = (SubUserInfoBean) o;
            return info.birthday.equals(birthday)
                    && info.gender == gender
                    && info.imgId.equals(imgId)
                    && info.skinSensitivity == skinSensitivity
                    && info.userId.equals(userId)
                    && info.userNickName.equals(userNickName)
                    && info.userSubid.equals(userSubid)
                    && info.skinType == skinType;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Each string field is hashed with a null check, and the eight fields are combined with
        // the usual factor 31. This keeps equal beans with equal hashes as long as equals covers
        // the same fields.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (userSubid != null ? userSubid.hashCode() : 0);
        result = 31 * result + (userNickName != null ? userNickName.hashCode() : 0);
        result = 31 * result + (imgId != null ? imgId.hashCode() : 0);
        result = 31 * result + gender;
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + skinType;
        result = 31 * result + skinSensitivity;
        return result;
    }

    @Override
    public String toString() {
        // Prints all eight fields for logging.
        return "SubUserInfoBean{" +
                "user_id='" + userId + '\'' +
                ", user_subid='" + userSubid + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", imgId='" + imgId + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", skinType=" + skinType +
                ", skinSensitivity=" + skinSensitivity +
                '}';
    }
}
