package com.netease.community.biz.task

import com.netease.newsreader.support.request.bean.NGBaseDataBean

/**
 * Des：上报返回
 * <p/>
 */

class ReportUserTaskResponseBean : NGBaseDataBean<ReportTaskBean>() {
}
