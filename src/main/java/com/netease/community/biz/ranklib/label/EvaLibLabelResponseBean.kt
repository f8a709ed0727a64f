/*
 * Response envelope whose data section is an EvaLibLabelResponse.
 */
package com.netease.community.biz.ranklib.label

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class EvaLibLabelResponseBean : NGBaseDataBean<EvaLibLabelResponse>()
