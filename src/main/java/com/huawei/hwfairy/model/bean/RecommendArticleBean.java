/*
 * SerializedName maps the server keys id, title, url, picture_objectid2 and bucketname onto
 * clearer field names. Only bannerImgId has a setter, so it alone can change after parsing.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One article recommended by the user's scores, with its banner picture.
 */
public class RecommendArticleBean {
    @SerializedName("id")
    private String articleId;

    @SerializedName("title")
    private String articleTitle;

    @SerializedName("url")
    private String articleUrl;

    /**
     * The banner picture comes from the second object key, picture_objectid2, not from
     * picture_objectid.
     */
    @SerializedName("picture_objectid2")
    private String bannerImgId;

    @SerializedName("bucketname")
    private String bannerImgBucketName;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getBannerImgId() {
        return bannerImgId;
    }

    public void setBannerImgId(String bannerImgId) {
        this.bannerImgId = bannerImgId;
    }

    public String getBannerImgBucketName() {
        return bannerImgBucketName;
    }

    @Override
    public String toString() {
        // Prints the id, title, banner id and bucket, but not articleUrl.
        return "RecommendArticleBean{" + "articleId='" + articleId + '\'' + ", articleTitle='" + articleTitle + '\''
            + ", bannerImgId='" + bannerImgId + '\'' + ", bannerImgBucketName='" + bannerImgBucketName + '\'' + '}';
    }
}
