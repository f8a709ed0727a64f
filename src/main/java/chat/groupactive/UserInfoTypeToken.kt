/*
 * Keeps the List<BaseChatUserInfo> generic type available to Gson at runtime.
 */
package chat.groupactive

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo

internal class UserInfoTypeToken : TypeToken<List<BaseChatUserInfo>>()
