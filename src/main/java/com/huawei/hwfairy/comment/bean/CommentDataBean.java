/*
 * Holds one comment's ids, author nickname and head image, content, praise count and flag, bucket
 * name, media id and timestamp, and builds it through the nested CommentBuilder. CommentBuilder
 * collects values through chained setters. create() makes a new bean and passes it to apply(),
 * which copies every builder field onto it. The fields and apply() are protected, so subclasses
 * can reach them and reuse the same copying step on an instance passed in as a CommentDataBean.
 */
package com.huawei.hwfairy.comment.bean;

public class CommentDataBean
{
    /**
     * Protected rather than private, so subclasses can read and assign these directly without
     * going through the setters.
     */
    protected String commentId;
    protected String userId;
    protected String userNickName;
    protected String userHeadImg;
    protected String content;
    protected int praiseNum;
    /**
     * An int rather than a boolean. The builder copies it as-is, and nothing here limits it to
     * particular values.
     */
    protected int praised;
    protected String bucketName;
    protected String mediaId;
    protected long timeStamp;

    public String getMediaId()
    {
        return mediaId;
    }

    public void setMediaId(String mediaId)
    {
        this.mediaId = mediaId;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public String getCommentId()
    {
        return commentId;
    }

    public void setCommentId(String commentId)
    {
        this.commentId = commentId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserNickName()
    {
        return userNickName;
    }

    public void setUserNickName(String userNickName)
    {
        this.userNickName = userNickName;
    }

    public String getUserHeadImg()
    {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg)
    {
        this.userHeadImg = userHeadImg;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public int getPraiseNum()
    {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum)
    {
        this.praiseNum = praiseNum;
    }

    public int getPraised()
    {
        return praised;
    }

    public void setPraised(int praised)
    {
        this.praised = praised;
    }

    public String getBucketName()
    {
        return bucketName;
    }

    public void setBucketName(String bucketName)
    {
        this.bucketName = bucketName;
    }

    @Override
    public String toString()
    {
        // The output begins with ", " and carries no class name. Null strings print as the text
        // null, so a bean made by an empty builder shows ", mediaId= null, timeStamp= 0, ..."
        // through to praised= 0.
        return ", mediaId= " + mediaId +
                ", timeStamp= " + timeStamp +
                ", commentId= " + commentId +
                ", userId= " + userId +
                ", userNickName= " + userNickName +
                ", userHeadImg= " + userHeadImg +
                ", bucketName= " + bucketName +
                ", content= " + content +
                ", praiseNum= " + praiseNum +
                ", praised= " + praised;
    }

    /**
     * Each setter returns this for chaining. Fields never set keep Java defaults, null for strings
     * and 0 for numbers. The same builder can call create() again and again, and each call yields
     * a new bean with the builder's current values.
     */
    public static class CommentBuilder
    {
        private String commentIdStr;
        private String mediaId;
        private String userId;
        private String userNickName;
        private String userHeadImg;
        private String content;
        private int praiseNum;
        private int praised;
        private String bucketName;
        private long timeStamp;

        public CommentBuilder setMediaId(String mediaId)
        {
            this.mediaId = mediaId;
            return this;
        }

        public CommentBuilder setTimeStamp(long timeStamp)
        {
            this.timeStamp = timeStamp;
            return this;
        }

        public CommentBuilder setUserId(String userId)
        {
            this.userId = userId;
            return this;
        }

        public CommentBuilder setUserNickName(String userNickName)
        {
            this.userNickName = userNickName;
            return this;
        }

        public CommentBuilder setUserHeadImg(String userHeadImg)
        {
            this.userHeadImg = userHeadImg;
            return this;
        }

        public CommentBuilder setContent(String content)
        {
            this.content = content;
            return this;
        }

        public CommentBuilder setPraiseNum(int praiseNum)
        {
            this.praiseNum = praiseNum;
            return this;
        }

        public CommentBuilder setPraised(int praised)
        {
            this.praised = praised;
            return this;
        }

        /**
         * Feeds the bean's commentId: the builder field is named commentIdStr, and apply() passes
         * it to setCommentId.
         */
        public CommentBuilder setCommentIdStr(String commentIdStr)
        {
            this.commentIdStr = commentIdStr;
            return this;
        }

        public CommentBuilder setBucketName(String bucketName)
        {
            this.bucketName = bucketName;
            return this;
        }

        /**
         * Allocates a fresh bean and hands all copying to apply(), so any change to which fields
         * are copied belongs in apply() alone.
         */
        public CommentDataBean create()
        {
            return apply(new CommentDataBean());
        }

        /**
         * Overwrites all ten fields of the given bean with the builder's values, including fields
         * that already held values. It returns the same instance it received, and passing null
         * throws NullPointerException at the first setter call.
         */
        protected CommentDataBean apply(CommentDataBean commentDataBean)
        {
            commentDataBean.setContent(content);
            commentDataBean.setMediaId(mediaId);
            commentDataBean.setPraiseNum(praiseNum);
            commentDataBean.setUserId(userId);
            commentDataBean.setUserHeadImg(userHeadImg);
            commentDataBean.setBucketName(bucketName);
            commentDataBean.setUserNickName(userNickName);
            commentDataBean.setTimeStamp(timeStamp);
            commentDataBean.setPraised(praised);
            commentDataBean.setCommentId(commentIdStr);
            return commentDataBean;
        }
    }
}
