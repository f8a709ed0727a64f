package com.netease.newsreader.chat.nim

import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.message.V2NIMMessage

/**
 * A message send's outcome: onSuccess with the send result, or onResult with the error and the
 * message that was being sent (either may be null, e.g. when the send's arguments were invalid).
 */
interface NimMessageCallback<T> {

    fun onSuccess(result: T?)

    fun onResult(error: V2NIMError?, message: V2NIMMessage?)
}
