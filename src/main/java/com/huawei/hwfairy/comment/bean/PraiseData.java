/*
 * Describes one praise record as a mutable bean with nine fields: the record id, a media id, a
 * user id, an int type, the replied-to id and user id, the user's head image and nick name, and a
 * bucket name. PraiseDataBuilder stages the same nine values through chained setters. create then
 * copies all of them into a fresh PraiseData, so every call returns a new object and the builder
 * can be reused or changed between calls.
 */
package com.huawei.hwfairy.comment.bean;

public class PraiseData {
    private String id;
    private String mediaId;
    private String userId;
    /**
     * An int code whose values come from callers; it stays 0 when never set.
     */
    private int type;
    private String repliedId;
    private String repliedUserId;
    private String userHeadImg;
    private String userNickName;
    private String bucketName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRepliedId() {
        return repliedId;
    }

    public void setRepliedId(String repliedId) {
        this.repliedId = repliedId;
    }

    public String getRepliedUserId() {
        return repliedUserId;
    }

    public void setRepliedUserId(String repliedUserId) {
        this.repliedUserId = repliedUserId;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public String toString() {
        // Prints every field in a fixed order that differs from declaration order, with bucketName
        // placed after type; null fields print as null.
        return "PraiseData: id= " + id + ", "
                + "mediaId= " + mediaId + ", "
                + "userId= " + userId + ", "
                + "type= " + type + ", "
                + "bucketName= " + bucketName + ", "
                + "repliedId= " + repliedId + ", "
                + "repliedUserId= " + repliedUserId + ", "
                + "userHeadImg= " + userHeadImg + ", "
                + "userNickName= " + userNickName;
    }

    /**
     * Stages a copy of every PraiseData field, and each setter returns this so calls can be
     * chained, for example new PraiseDataBuilder().setId(a).setType(1).create(). Fields left unset
     * reach the product as null, or as 0 for type.
     */
    public static class PraiseDataBuilder {
        private String id;
        private String mediaId;
        private String userId;
        private int type;
        private String repliedId;
        private String repliedUserId;
        private String userHeadImg;
        private String userNickName;
        private String bucketName;

        public PraiseDataBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public PraiseDataBuilder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public PraiseDataBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public PraiseDataBuilder setRepliedId(String repliedId) {
            this.repliedId = repliedId;
            return this;
        }

        public PraiseDataBuilder setRepliedUserId(String repliedUserId) {
            this.repliedUserId = repliedUserId;
            return this;
        }

        public PraiseDataBuilder setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
            return this;
        }

        public PraiseDataBuilder setUserNickName(String userNickName) {
            this.userNickName = userNickName;
            return this;
        }

        public PraiseDataBuilder setBucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public PraiseDataBuilder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call builds a new PraiseData, so objects made earlier by the same builder are not
         * changed by later setter calls on it.
         */
        public PraiseData create() {
            return apply(new PraiseData());
        }

        /**
         * Copies all nine builder fields. The order of the calls does not matter because each one
         * writes a distinct field. A field added to PraiseData needs a line here as well, or built
         * objects will keep it at its default.
         */
        private PraiseData apply(PraiseData praiseData) {
            praiseData.setUserId(userId);
            praiseData.setId(id);
            praiseData.setType(type);
            praiseData.setMediaId(mediaId);
            praiseData.setRepliedId(repliedId);
            praiseData.setRepliedUserId(repliedUserId);
            praiseData.setUserHeadImg(userHeadImg);
            praiseData.setBucketName(bucketName);
            praiseData.setUserNickName(userNickName);
            return praiseData;
        }
    }
}
