/*
 * Ties the shared response base bean to BrileNiaData as its data payload.
 */
package com.netease.community.biz.square.brilenia

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class BrileNiaResponseBean : NGBaseDataBean<BrileNiaData>()
