/*
 * Carries an article's id, title, praise flag, praise count and URL, so it can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the five
 * fields in the same order, which is needed because a Parcel holds values by position and has no
 * field names. CREATOR is the entry point the platform uses to rebuild instances and arrays.
 */
package com.huawei.hwfairy.comment.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowArticleDetailInfo implements Parcelable {

    public static final Creator<ShowArticleDetailInfo> CREATOR = new Creator<ShowArticleDetailInfo>() {
        @Override
        public ShowArticleDetailInfo createFromParcel(Parcel in) {
            return new ShowArticleDetailInfo(in);
        }

        @Override
        public ShowArticleDetailInfo[] newArray(int size) {
            return new ShowArticleDetailInfo[size];
        }
    };
    private String articleId;
    private String articleTitle;
    private boolean isPraised;
    private int praiseNumber;
    private String articleUrl;

    public ShowArticleDetailInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one place but not the other shifts every later read.
     */
    protected ShowArticleDetailInfo(Parcel in) {
        articleId = in.readString();
        articleTitle = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte is read
        // back as true.
        isPraised = in.readByte() != 0;
        praiseNumber = in.readInt();
        articleUrl = in.readString();
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    @Override
    public int describeContents() {
        // 0 reports that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(articleTitle);
        dest.writeByte((byte) (isPraised ? 1 : 0));
        dest.writeInt(praiseNumber);
        dest.writeString(articleUrl);
    }
}
