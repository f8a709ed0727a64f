/*
 * Builds a JSON snapshot of emojis from EmojiManager for the web page. Emojis from the first
 * package go under "emoticonList", and emojiValues go under "recentUsed". Each entry carries the
 * name without square brackets, a local file URI and picUrl. The callback always gets an object,
 * with an empty array wherever its source is null or empty.
 */
package app.bridge2

import app.emoji.EmojiManager
import app.io.FileUtil
import org.json.JSONArray
import org.json.JSONObject
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import java.io.File

class Emoticons: BaseJsPlugin() {

    override fun getDefaultModuleName(): String = "app"

    override fun getModuleName(): String = "emoticons"

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        val value = EmojiManager.getInstance().packageList
        val eocEmojiList = EmojiManager.getInstance().emojiValues
        val newArray = JSONArray()
        val array=JSONArray()//存放表情包中的表情
        if (!value.isNullOrEmpty()) {
            // Only the first package in packageList is read; later packages are not included.
            val emojiPackage = value[0]
            if (emojiPackage != null && emojiPackage.emojis != null) {
                for (em in emojiPackage.emojis) {
                    val jsonObject = JSONObject()
                    // For example, "[smile]" becomes "smile". Every bracket is removed, not just
                    // the outer pair.
                    jsonObject.put("name", em.name?.replace("[", "")?.replace("]", ""))
                    jsonObject.put("localPath", FileUtil.toUri(File(em.filePath)))
                    jsonObject.put("picUrl", em.picUrl)
                    array.put(jsonObject)
                }

            }
        }
        eocEmojiList?.forEach { emoji ->
            run {
                val jsonObject = JSONObject()
                jsonObject.put("name", emoji.name?.replace("[", "")?.replace("]", ""))
                jsonObject.put("localPath", FileUtil.toUri(File(emoji.filePath)))
                jsonObject.put("picUrl", emoji.picUrl)
                newArray.put(jsonObject)
            }
        }
        val result= JSONObject()
        result.put("recentUsed",newArray)
        result.put("emoticonList",array)
        callback.invoke(CallResult.FACTORY.ofObject(result))
    }
}
