package com.netease.community.biz.account.flow.error

import com.netease.cm.core.Core
import app.res.ResourceIds

/**
 * 网络错误
 */
class NetErrorToastError: ToastError(Core.context().getString(ResourceIds.net_error))
