/*
 * Failure whose message is the localized network-error string, read from the app context when
 * constructed.
 */
package com.netease.community.biz.account.login

import com.netease.cm.core.Core
import com.netease.cm.core.failure.Failure
import app.res.ResourceIds as Strings

class NetErrorFailure : Failure(Core.context().getString(Strings.net_error))
