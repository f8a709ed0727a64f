/*
 * Keeps the package-level red dot's own comma-separated "packageId:version" string, separate from
 * the entrance red dot's, so the two are recorded independently. saveRedDot rewrites the whole
 * list, and recordVersion updates one entry. The checks re-read the string on each call.
 */
package app.emoji

import android.text.TextUtils
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.comment.api.emoji.EmojiPackage
import com.netease.newsreader.common.newsconfig.CommonConfigDefault

// Entries are stored as "packageId:version", separated by commas
object EmojiPackageRedDotManager {

    /**
     * An id match on any entry gives false, whatever its version. Only a non-empty store that
     * lacks the id gives true.
     */
    fun isPackageRedDotNew(emojiPackage: EmojiPackage?): Boolean {
        if (emojiPackage == null) return false
        var newPackage = false
        var listStr = CommonConfigDefault.getEmojiPackageRedDot()
        if (!TextUtils.isEmpty(listStr)) {
            var idx = -1
            for ((i, s) in listStr.split(",").withIndex()) {
                if (s.split(":").isNotEmpty()) {
                    val arr = s.split(":")
                    if (arr[0] == emojiPackage.packageId.toString()) idx = i
                }
            }
            newPackage = idx < 0
        }
        return newPackage
    }

    /**
     * Unlike the entrance check, an empty store returns true, so every package shows a new version
     * until something is saved. Otherwise this is true only when the exact "id:version" entry is
     * missing.
     */
    fun hasNewVersion(emojiPackage: EmojiPackage?): Boolean {
        if (emojiPackage == null) return false
        var listStr = CommonConfigDefault.getEmojiPackageRedDot()
        if (!TextUtils.isEmpty(listStr)) {
            if (listStr.split(",").contains("${emojiPackage.packageId}:${emojiPackage.version}")) return false
        }
        return true
    }

    fun recordVersion(emojiPackage: EmojiPackage?) {
        if (emojiPackage == null || emojiPackage.packageId == null) return
        var listStr = CommonConfigDefault.getEmojiPackageRedDot()
        if (!TextUtils.isEmpty(listStr)) {
            val list = listStr.split(",")
            var idx = -1
            for ((i, s) in list.withIndex()) {
                if (s.split(":").isNotEmpty()) {
                    val arr = s.split(":")
                    if (arr[0] == emojiPackage.packageId.toString()) idx = i
                }
            }
            // The entries are copied into a mutable list because split returns a read-only List.
            // An existing entry is replaced in place, which keeps the order, and a new one goes to
            // the end.
            val finalList = ArrayList<String>()
            finalList.addAll(list)
            if (idx >= 0) finalList[idx] = "${emojiPackage.packageId}:${emojiPackage.version}"
            else finalList.add(finalList.size, "${emojiPackage.packageId}:${emojiPackage.version}")
            val result = StringBuilder()
            if (finalList.size > 0) {
                for (i in 0 until finalList.size) {
                    if (i > 0) result.append(",")
                    result.append(finalList[i])
                }
                CommonConfigDefault.setEmojiPackageRedDot(result.toString())
                NTLog.i("EmojiPackageRedDotManger", result.toString())
            }
        } else {
            // An empty store starts a one-entry list, and brackets are removed from the id text
            // only here.
            val str = emojiPackage.packageId.toString()
            CommonConfigDefault.setEmojiPackageRedDot(str.replace("[", "").replace("]", "") + ":" + emojiPackage.version)
        }
    }

    /**
     * Skips the custom package and replaces any earlier entries, so packages missing from the list
     * lose their stored version. A null or empty list writes nothing.
     */
    fun saveRedDot(emojiPackages: List<EmojiPackage>?) {
        if (emojiPackages != null && emojiPackages.isNotEmpty()) {
            val sb = StringBuilder()
            (0 until emojiPackages.size).forEach { index ->
                if (EmojiPackage.CUSTOM_PACKAGE_ID != emojiPackages[index].packageId) {
                    if (sb.isNotEmpty()) sb.append(",")
                    sb.append("${emojiPackages[index].packageId}:${emojiPackages[index].version}")
                }
            }
            CommonConfigDefault.setEmojiPackageRedDot(sb.toString())
            NTLog.i("EmojiPackageRedDotManger", sb.toString())
        }
    }

}
