package com.netease.newsreader.chat.nim

import com.netease.nimlib.sdk.v2.V2NIMFailureCallback
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback

/**
 * One NIM call's outcome: onSuccess with its value, or onFailure with the error. One object serves
 * as both callbacks of a service call.
 */
interface NimCallback<T> : V2NIMSuccessCallback<T>, V2NIMFailureCallback
