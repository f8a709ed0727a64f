/*
 * Specializes NGBaseDataBean to GlobalConfigBean without adding any members.
 */
package com.netease.community.base.config

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class GlobalConfigDataBean : NGBaseDataBean<GlobalConfigBean>()
