/*
 * Carries one sub-user's profile (ids, nickname, avatar reference, birthday, gender and two skin
 * values) between four forms: Gson JSON through the annotated fields, SQLite rows through
 * ContentValues and Cursor, the network object FairySubUserInfo, and Android Parcels. putValues
 * and getValues use the same column names, so a row written by one is read back by the other. The
 * Parcel writer and the private Parcel constructor likewise share one field order. The three
 * Integer fields are boxed but returned as int, so they must be set before any getter, putValues,
 * convert2UploadBean or writeToParcel reads them, because unboxing a null Integer throws
 * NullPointerException.
 */
package com.huawei.hwfairy.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.model.network.FairySubUserInfo;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.io.File;

/**
 * 子用户信息
 */

public class SubUserInfoBean implements Parcelable{

    @Expose
    @SerializedName("user_id")
    private String user_id;
    @Expose
    @SerializedName("user_subid")
    private String user_subid;
    @Expose
    @SerializedName("user_nick_name")
    private String user_nick_name;
    @Expose
    @SerializedName("img_id")
    private String img_id;
    @Expose
    @SerializedName("birthday")
    private String birthday;
    /**
     * Boxed: after the no-argument constructor, or after parsing JSON that lacks this key, it
     * stays null until set, while the getter unboxes it to int.
     */
    @Expose
    @SerializedName("gender")
    private Integer gender;
    @Expose
    @SerializedName("skin_type")
    private Integer skin_type;
    @Expose
    @SerializedName("skin_sensitivity")
    private Integer skin_sensitivity;

    public SubUserInfoBean(){

    }

    /**
     * Gender comes before birthday here, unlike the field order, so positional callers must follow
     * this parameter list.
     */
    public SubUserInfoBean(String user_id, String user_subid, String user_nick_name, String img_id, int gender
            , String birthday, int skin_type, int skin_sensitivity){
        this.user_id = user_id;
        this.user_subid = user_subid;
        this.user_nick_name = user_nick_name;
        this.img_id = img_id;
        this.gender = gender;
        this.birthday = birthday;
        this.skin_type = skin_type;
        this.skin_sensitivity = skin_sensitivity;
    }

    public String getUser_id() {// 用户元ID
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_subid() {// 用户子ID
        return user_subid;
    }

    public void setUser_subid(String user_subid) {
        this.user_subid = user_subid;
    }

    public String getUser_nick_name() {// 用户昵称
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public String getImg_id() {// 头像ID
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public int getGender() {// 性别
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {// 用户生日
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSkin_type() {// 肤质
        return skin_type;
    }

    public void setSkin_type(int skin_type) {
        this.skin_type = skin_type;
    }

    public int getSkin_sensitivity() {// 敏感度
        return skin_sensitivity;
    }

    public void setSkin_sensitivity(int skin_sensitivity) {
        this.skin_sensitivity = skin_sensitivity;
    }

    /**
     * Builds a fresh row; the sub id goes into column "sub_id" rather than "user_subid", and
     * getValues reads these same column names back.
     */
    public ContentValues putValues(){
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", getUser_id());
        contentValues.put("user_nick_name", getUser_nick_name());
        contentValues.put("sub_id", getUser_subid());
        contentValues.put("img_id", getImg_id());
        contentValues.put("gender", getGender());
        contentValues.put("birthday", getBirthday());
        contentValues.put("skin_sensitivity", getSkin_sensitivity());
        contentValues.put("skin_type", getSkin_type());
        return contentValues;
    }

    /**
     * Fills this bean from the cursor's current row, so the caller must already have moved the
     * cursor onto a row, and every listed column must be present in the query.
     */
    public void getValues(Cursor cursor){
        setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        setUser_nick_name(cursor.getString(cursor.getColumnIndex("user_nick_name")));
        setUser_subid(cursor.getString(cursor.getColumnIndex("sub_id")));
        setImg_id(cursor.getString(cursor.getColumnIndex("img_id")));
        setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        setSkin_sensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        setSkin_type(cursor.getInt(cursor.getColumnIndex("skin_type")));
    }

    /**
     * 转化成网络请求使用的订制信息对象
     */
    public FairySubUserInfo convert2UploadBean(){
        FairySubUserInfo fairySubUserInfo = new FairySubUserInfo();
        fairySubUserInfo.setUserNickName(getUser_nick_name());
        fairySubUserInfo.setUserId(getUser_id());
        fairySubUserInfo.setUserSubId(getUser_subid());
        fairySubUserInfo.setSkinSensitivity(getSkin_sensitivity());
        fairySubUserInfo.setSkinType(getSkin_type());
        // img_id is treated as a file path and only its last segment is uploaded, e.g.
        // "/data/head/a.jpg" becomes "a.jpg"; a null or empty value is passed through unchanged.
        if (!TextUtils.isEmpty(getImg_id())){
            File file = new File(getImg_id());
            fairySubUserInfo.setHeadImg(file.getName());
            LogUtil.log("SubUserInfoBean", "convert2UploadBean: file name = " + file.getName());
        }else {
            fairySubUserInfo.setHeadImg(getImg_id());
        }
        fairySubUserInfo.setGender(getGender());
        fairySubUserInfo.setBirthday(getBirthday());
        // Location fields are always sent as empty strings, since this bean holds no location.
        fairySubUserInfo.setLocation("");
        fairySubUserInfo.setLocationNum("");
        return fairySubUserInfo;
    }

    /**
     * 从网络请求获得订制信息对象转化成子用户信息对象
     */
    public void convert2SubUserInfo(FairySubUserInfo fairySubUserInfo){
        setUser_id(fairySubUserInfo.getUserId());
        setUser_nick_name(fairySubUserInfo.getUserNickName());
        setUser_subid(fairySubUserInfo.getUserSubId());
        setImg_id(fairySubUserInfo.getHeadImg());
        setGender(fairySubUserInfo.getGender());
        // Both a dash-formatted date and a numeric timestamp are accepted, e.g. "1990-05-01" is
        // stored unchanged while "641520000000" is parsed to a long and formatted by DateUtil. A
        // null value throws at contains, and a value without "-" that is not a number throws
        // NumberFormatException from parseLong.
        String birthday1 = fairySubUserInfo.getBirthday();
        LogUtil.log("SubUserInfoBean", "convert2SubUserInfo birthday1 = " + birthday1);
        // 不含"-"时按时间戳处理并格式化
        if (!birthday1.contains("-")){
            birthday1 = DateUtil.getBirthdayStr(Long.parseLong(birthday1));
        }


        LogUtil.log("SubUserInfoBean", "convert2SubUserInfo birthday2 = " + birthday1);
        setBirthday(birthday1);
        setSkin_sensitivity(fairySubUserInfo.getSkinSensitivity());
        setSkin_type(fairySubUserInfo.getSkinType());
    }

    /**
     * A null account leaves the bean untouched. Otherwise every field is overwritten, with the sub
     * id always set to "0" rather than read from the account, and the avatar taken from head_img.
     */
    public void convertUserAccount2SubUserInfo(UserAccount userAccount){
        if (userAccount != null){
            setUser_id(userAccount.getUser_id());
            setUser_nick_name(userAccount.getUser_nick_name());
            setUser_subid("0");
            setGender(userAccount.getGender());
            setBirthday(userAccount.getBirthday());
            setSkin_type(userAccount.getSkin_type());
            setSkin_sensitivity(userAccount.getSkin_sensitivity());
            setImg_id(userAccount.getHead_img());
        }
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Required by Parcelable; each bean is rebuilt through the private Parcel constructor.
     */
    public static final Creator<SubUserInfoBean> CREATOR = new Creator<SubUserInfoBean>() {

        @Override
        public SubUserInfoBean createFromParcel(Parcel source) {
            return new SubUserInfoBean(source);
        }

        @Override
        public SubUserInfoBean[] newArray(int size) {
            return new SubUserInfoBean[size];
        }
    };

    /**
     * Writes the five strings, then the three ints. The private constructor reads in exactly this
     * order, so any change here must be mirrored there, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_subid);
        dest.writeString(this.user_nick_name);
        dest.writeString(this.img_id);
        dest.writeString(this.birthday);
        dest.writeInt(this.gender);
        dest.writeInt(this.skin_type);
        dest.writeInt(this.skin_sensitivity);
    }

    /**
     * Reads in the same order writeToParcel wrote, strings first, then ints.
     */
    private SubUserInfoBean(Parcel in) {
        this.user_id = in.readString();
        this.user_subid = in.readString();
        this.user_nick_name = in.readString();
        this.img_id = in.readString();
        this.birthday = in.readString();
        this.gender = in.readInt();
        this.skin_type = in.readInt();
        this.skin_sensitivity = in.readInt();
    }
}
