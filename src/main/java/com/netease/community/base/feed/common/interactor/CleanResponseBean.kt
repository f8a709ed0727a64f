/*
 * Response type whose NGBaseDataBean data payload is typed as CleanBean.
 */
package com.netease.community.base.feed.common.interactor

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class CleanResponseBean : NGBaseDataBean<CleanBean>()
