/*
 * Gson TypeToken subclass that captures the full generic type NGBaseDataBean<BatchDistanceData>,
 * so JSON parsing of batch-distance responses keeps the nested type argument.
 */
package com.netease.community.modules.video.immersive.fragment;

import com.google.gson.reflect.TypeToken;
import com.netease.community.biz.reader.detail.beans.BatchDistanceData;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

class BatchDistanceTypeToken extends TypeToken<NGBaseDataBean<BatchDistanceData>> {
    final GalroNoFragment fragment;
    BatchDistanceTypeToken(GalroNoFragment fragment) {
        this.fragment = fragment;
    }
}
