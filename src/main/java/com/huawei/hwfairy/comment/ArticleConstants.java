/*
 * Static constants for article and comment actions: integer codes for praise, cancel praise,
 * comment, collect, report and classic-paper events, plus two string keys. Each integer value
 * differs from every other one here.
 */
package com.huawei.hwfairy.comment;

/**
 * @ Description 文章评论常量汇总 避免出现重复值
 */

public class ArticleConstants {
    /**
     * Private so that only the static constants are used and no instance is created.
     */
    private ArticleConstants() {

    }

    // 标识是否已经显示过介绍弹框
    public static final String HAD_SHOW_INTRODUCE_DIALOG = "had_show_introduce_dialog";
    /**
     * 文章点赞
     */
    public static final int TYPE_ARTICLE_SUPPORT = 0x32000101;
    /**
     * 文章取消点赞
     */
    public static final int TYPE_ARTICLE_SUPPORT_CANCEL = 0x32000102;

    /**
     * 文章评论点赞
     */
    public static final int TYPE_COMMENT_SUPPORT = 0x32000103;

    /**
     * 文章评论取消点赞
     */
    public static final int TYPE_COMMENT_SUPPORT_CANCEL = 0x32000104;

    /**
     * 文章评论提交
     */
    public static final int TYPE_ARTICLE_COMMENT_PUT = 0x33000101;

    /**
     * 评论其他用户的评论
     */
    public static final int TYPE_OTHER_COMMENT_PUT = 0x33000102;

    /**
     * 文章收藏点击
     */
    public static final int TYPE_ARTICLE_COLLECT = 0x30000101;
    /**
     * 取消文章收藏点击
     */
    public static final int TYPE_ARTICLE_CANCEL_COLLECT = 0x30000102;
    /**
     * 文章评论
     */
    public static final int TYPE_ARTICLE_COMMENT = 0x31000101;
    /**
     * 评论举报
     */
    public static final int TYPE_COMMENT_REPORT = 0x33000103;
    /**
     * 经典文章操作
     */
    public static final int TYPE_CLASSIC_PAPER_ACTION = 0X07000000;
    /**
     * 广播名称，用来处理点赞数增加
     */
    public static final String INCREASE_PRAISE_COUNT_STRING = "IncreasePraiseCount";

}
