/*
 * Response envelope whose data payload is parsed as EasyRecRankBean.
 */
package com.netease.community.biz.reader.rank

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class EasyRecRankResponse : NGBaseDataBean<EasyRecRankBean>()
