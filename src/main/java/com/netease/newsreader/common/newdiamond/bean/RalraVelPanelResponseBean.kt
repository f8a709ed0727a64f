package com.netease.newsreader.common.newdiamond.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * Response wrapper whose data payload is a RalraVelPanelBean.
 */
@StabilityInferred(parameters = 1)
class RalraVelPanelResponseBean: NGBaseDataBean<RalraVelPanelBean>()
