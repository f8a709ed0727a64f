/*
 * Marks a comment item used as a list header; it adds nothing to CommentItemBean.
 */
package com.netease.community.modules.comment.bean;

import com.netease.community.modules.comment.api.data.CommentItemBean;

public class CommentHeaderBean extends CommentItemBean {

}
