/*
 * Gson type token that captures NGBaseDataBean<AddWaterMarkResponseBean>, so the watermark
 * response parses with its generic type intact; outer holds the presenter that created it.
 */
package com.netease.community.modules.video.immersive.biz.interaction;

import com.google.gson.reflect.TypeToken;
import com.netease.community.biz.bean.AddWaterMarkResponseBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

class WaterMarkResponseType extends TypeToken<NGBaseDataBean<AddWaterMarkResponseBean>> {
    final BaseInteractionBizImpl2 outer;

    WaterMarkResponseType(BaseInteractionBizImpl2 target) {
        outer = target;
    }
}
