/*
 * Holds one notification record: the replying user and the replied user, each as an id, nickname
 * and head image, with both texts, the send time and three int flags. The class has no setters and
 * no constructor taking values, so the fields keep null or 0 unless something fills them by
 * reflection, as a JSON parser does. Callers can only read them.
 */
package com.huawei.hwfairy.comment.bean;

/**
 * One comment or praise notification: who replied to or praised which comment of which article.
 */
public class NotifyDataBean {
    private String id;
    private String mediaId;
    private String commentId;
    private String replyId;
    private String content;
    private String repliedContent;
    private String userId;
    private String userNickName;
    private String userHeadImg;
    private String repliedUserId;
    private String repliedUserNickName;
    private String repliedUserHeadImg;
    private String bucketName;
    private long sendTime;
    /**
     * remindFlag, flagDel and isPraised are ints, not booleans. Nothing here gives meaning to
     * their values, and a field that was never filled reads as 0.
     */
    private int remindFlag;
    private int flagDel;
    private int isPraised;

    public String getId() {
        return id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getContent() {
        return content;
    }

    public String getRepliedContent() {
        return repliedContent;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getRepliedUserId() {
        return repliedUserId;
    }

    public String getRepliedUserNickName() {
        return repliedUserNickName;
    }

    public String getRepliedUserHeadImg() {
        return repliedUserHeadImg;
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getRemindFlag() {
        return remindFlag;
    }

    public int getFlagDel() {
        return flagDel;
    }

    public int getIsPraised() {
        return isPraised;
    }
}
