/*
 * Builds short location labels, a digest for a set of photo ids, and the action menu for timeline
 * records. showMenuForItem pulls the record out of image or video cards and passes it to showMenu.
 * showMenu reports an entrance event and then offers two actions. Each action reports its own
 * suffixed event before acting. A delete reaches onDelete only through the confirm dialog's
 * positive button, and only with a non-null docid.
 */
package record

import android.content.Context
import androidx.fragment.app.FragmentActivity
import analytics.GalaxyReporter
import app.R
import app.res.md5
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.community.modules.record.list.RecordItem
import com.netease.community.modules.record.list.TimelineItem
import com.netease.community.utils.DialogUtils
import com.netease.newsreader.ui.bottomsheet.BottomMenuListDialog
import ui.menu.BottomMenuItem

/**
 * 记录相关工具：地址拼接、图片 id 摘要、底部菜单（转为笔记 / 删除）。
 */
object RecordMenu {

    /**
     * Only the English spelling is matched case-insensitively; the Chinese names must match
     * exactly. Callers pass an already trimmed value.
     */
    private fun isChinaCountry(country: String): Boolean =
        country == "中国" || country == "中国大陆" ||
                country == "中华人民共和国" || country.equals("china", ignoreCase = true)

    /**
     * Null, empty or whitespace-only input all become null, so later code only needs to test for
     * null.
     */
    private fun trimOrNull(value: String?): String? = value?.trim().orEmpty().takeIf { it.isNotEmpty() }

    fun formatAddress(
        country: String?,
        poiName: String?,
        province: String?,
        city: String?,
        district: String?,
        street: String?,
    ): String? {
        val country = trimOrNull(country)
        val city = trimOrNull(city)
        // The point-of-interest name takes priority; the street is used only when poiName is null
        // or blank.
        val poi = trimOrNull(poiName) ?: trimOrNull(street)

        val parts = when {
            // A missing or Chinese country is omitted from the label. For example, " china ", no
            // city and poiName "Museum" gives "Museum". Country "France", city "Lyon" and no POI
            // or street gives "France·Lyon".
            country == null || isChinaCountry(country) -> listOf(city, poi)
            else -> listOf(country, city, poi)
        }.filterNot { it.isNullOrEmpty() }

        // When every part is missing the result is null, not an empty string, so callers must
        // handle null.
        return parts.takeIf { it.isNotEmpty() }?.joinToString("·")
    }

    /** 将一组图片 id 排序后以逗号拼接，再取 MD5。 */
    fun joinPhotoIds(photoIds: List<String>): String =
        (photoIds.sorted().joinToString(",")).md5()

    /** 将单条记录转为笔记发布。 */
    fun openNote(context: Context, record: RecordItem) {
        PublishFlowManager.getInstance().startRecordPublish(context, record)
    }

    /**
     * 弹出底部菜单：转为笔记 / 删除。
     * @param galaxyTag 埋点 tag 前缀
     * @param onDelete 确认删除后的回调，参数为 docid
     */
    fun showMenu(
        activity: FragmentActivity?,
        record: RecordItem,
        galaxyTag: String,
        onDelete: (docid: String) -> Unit,
    ) {
        // With a null activity nothing is shown and nothing is reported.
        activity ?: return
        val docid = record.docid
        // This event marks the menu opening. The individual actions report separately with a
        // suffix appended to galaxyTag.
        GalaxyReporter.reportEntranceWithId(galaxyTag, docid)
        val items: List<BottomMenuItem> = listOf(
            BottomMenuItem("转为笔记", { convertToNote(galaxyTag, docid, activity, record) }),
            BottomMenuItem(
                "删除",
                { confirmDelete(galaxyTag, docid, activity, onDelete) },
                R.color.bee_Red
            ),
        )
        BottomMenuListDialog.show(activity, items)
    }

    private fun convertToNote(
        galaxyTag: String,
        docid: String?,
        activity: FragmentActivity,
        record: RecordItem
    ) {
        // For example, galaxyTag "record" reports "record_转为笔记".
        GalaxyReporter.reportEntranceWithId(galaxyTag + "_转为笔记", docid)
        openNote(activity, record)
    }

    private fun confirmDelete(
        galaxyTag: String,
        docid: String?,
        activity: FragmentActivity,
        onDelete: (String) -> Unit
    ) {
        // The delete event is reported before confirmation, so it is counted even if the user
        // cancels.
        GalaxyReporter.reportEntranceWithId(galaxyTag + "_删除", docid)
        DialogUtils.showConfirmDialog(
            activity, "确定删除记录？",
            posText = activity.getString(R.string.biz_menu_delete),
            negText = activity.getString(R.string.biz_record_cancel),
            posFunc = { if (docid != null) onDelete(docid); false }
        )
    }

    /** 从列表项中取出记录后弹出底部菜单；没有记录的列表项不处理。 */
    fun showMenuForItem(
        activity: FragmentActivity?,
        item: TimelineItem,
        galaxyTag: String,
        onDelete: (docid: String) -> Unit,
    ) {
        activity ?: return
        // Only image and video cards carry a record. Any other item returns early, showing no menu
        // and reporting nothing.
        val record = when (item) {
            is TimelineItem.ImageCard -> item.record
            is TimelineItem.VideoCard -> item.record
            else -> null
        } ?: return
        showMenu(activity, record, galaxyTag, onDelete)
    }

}
