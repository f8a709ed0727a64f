/*
 * Adds nothing to ReaderCommentBean; ReaderCommentResponse inherits its fields through it.
 */
package com.netease.community.biz.reader.detail.beans;

import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;

public class ReaderHeaderBean extends ReaderCommentBean {
}
