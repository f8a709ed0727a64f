/*
 * Activity that adds no members, relying entirely on SingleFragmentActivity.
 */
package com.netease.community.biz.reader.detail

import com.netease.newsreader.common.base.activity.SingleFragmentActivity

class ReaderDetailActivity : SingleFragmentActivity() {


}
