/*
 * Declares a class with no fields, methods or constructors beyond the default one.
 */
package com.huawei.hwfairy.comment.bean;

public class CommentResponseBean
{
}
