/*
 * Response bean whose data payload is a nullable comment list.
 */
package com.netease.community.biz.pc.feed.comment

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class MyCommentListResponse : NGBaseDataBean<MyCommentDataList?>() {
}
