/*
 * Response type that wraps an EvaLibLabelBean in NGBaseDataBean's data envelope.
 */
package com.netease.community.biz.ranklib.label

import com.netease.community.biz.square.bean.EvaLibLabelBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class EvaLibAddLabelResponseBean : NGBaseDataBean<EvaLibLabelBean>()
