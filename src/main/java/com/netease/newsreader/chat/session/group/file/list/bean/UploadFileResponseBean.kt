/*
 * Typed response bean that binds NGBaseDataBean's type parameter to UploadFileSuccessBean.
 */
package com.netease.newsreader.chat.session.group.file.list.bean

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class UploadFileResponseBean : NGBaseDataBean<UploadFileSuccessBean>()
