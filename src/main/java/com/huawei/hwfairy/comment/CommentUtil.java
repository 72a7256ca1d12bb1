package com.huawei.hwfairy.comment;

/**
 * An empty public class with no fields or methods.
 */
public class CommentUtil {
}
