/*
 * Captures the full generic type NGBaseDataBean<BatchDistanceData>, so that Gson can parse the
 * wrapped batch-distance response despite type erasure.
 */
package com.netease.community.biz.reader.detail;

import com.google.gson.reflect.TypeToken;
import com.netease.community.biz.reader.detail.beans.BatchDistanceData;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

class ReaderDetailFragment$BatchDistanceTypeToken extends TypeToken<NGBaseDataBean<BatchDistanceData>> {
}
