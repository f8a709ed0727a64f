/*
 * Builds a school aggregation card for search results. It shows the school name, a single line of
 * tags, an optional encyclopedia row that can wrap onto a second line, and a row of three to five
 * module entries. Tag layout and description splitting are posted so that they run once the views
 * have real widths. Both are companion helpers that take this view as a parameter. The bound bean
 * is kept in data: click handlers read its skipID and search qid when they report a click, right
 * after opening the target URL with AppRouter.
 */
package com.netease.newsreader.search.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import com.netease.community.biz.AppRouter
import com.netease.community.utils.DimensionUtils
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.search.api.bean.EncyInfo
import com.netease.newsreader.search.api.bean.Module
import com.netease.newsreader.search.api.bean.SearchResultBoxBean
import app.databinding.RankDetailBinding3
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import app.res.bindThemeCallbacks
import app.theme.ThemeManager2
import app.touch.ViewUtils

@StabilityInferred(parameters = 0)
class SearchSchoolCardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {
  
    private lateinit var dataBinding: RankDetailBinding3
    
    /**
     * bindData sets this before checking schoolInfo, and bindEncyRow and the click reports read it
     * from here rather than taking it as a parameter.
     */
    private var data: SearchResultBoxBean? = null
    
    init {
        inflateBinding()
    }
    
    private fun inflateBinding() {
        dataBinding =
            DataBindingUtil.inflate<RankDetailBinding3>(
                LayoutInflater.from(context),
                LayoutRes2.search_school_card_item_layout, this, true,
            )
    }
    
    fun bindData(bean: SearchResultBoxBean?) {
        data = bean
        // When schoolInfo is missing, the method returns and the name, tags, ency row and modules
        // keep whatever they showed before.
        val schoolInfo = bean?.schoolInfo ?: return
        dataBinding.schoolCardName.text = schoolInfo.name
        
        bindTags(schoolInfo.tagList)
        
        // This must run after data is assigned, because it reads encyInfo from the field.
        bindEncyRow()
        
        bindModules(schoolInfo.moduleList)
    }
    
    private fun bindTags(tags: List<String>?) {
        // Old tags are cleared first so that rebinding a reused view does not add tags after the
        // previous ones.
        dataBinding.schoolCardTagContainer.removeAllViews()
        if (tags.isNullOrEmpty()) {
            dataBinding.schoolCardTagContainer.visibility = View.GONE
            return
        }
        dataBinding.schoolCardTagContainer.visibility = View.VISIBLE
        // Posted because the container's width can still be 0 at bind time; layoutTags hides the
        // container if the width is still 0 when the post runs.
        dataBinding.schoolCardTagContainer.post { layoutTags(dataBinding.schoolCardTagContainer, tags, this) }
    }
    
    private fun createTagView(text: String, isFlexible: Boolean): MyTextView {
        val tag = MyTextView(context).apply {
            this.text = text
            setThemeTextColorResId(ColorRes2.bee_Black66)
            textSize = 12f
            maxLines = 1
            // Only the single tag that gets squeezed into the leftover width is made to ellipsize;
            // measured tags are built without ellipsis so their natural width is known.
            if (isFlexible)
                ellipsize = TextUtils.TruncateAt.END
            val hPadding = DimensionUtils.dipToPx(TAG_H_PADDING).toInt()
            val vPadding = DimensionUtils.dipToPx(TAG_V_PADDING).toInt()
            setPadding(
                hPadding,
                vPadding,
                hPadding,
                vPadding
            )
            setThemeBackgroundResId(DrawableIds.base_common_radius_4_f2_bg)
        }
        return tag
    }
    
    private fun bindEncyRow() {
        val encyInfo = data?.schoolInfo?.encyInfo
        // The row is hidden when there is no ency info or its description is null or blank.
        if (encyInfo == null || encyInfo.description.isNullOrBlank()) {
            dataBinding.schoolCardEncyRow.visibility = View.GONE
            return
        }
        
        dataBinding.schoolCardEncyRow.visibility = View.VISIBLE
        // The fallback only satisfies nullability; the check above already ensures a non-blank
        // description.
        val desc = encyInfo.description ?: ""
        val click = View.OnClickListener {
            onEncyClick(this, encyInfo)
        }
        // The row and both more groups share the same click action.
        ViewUtils.setOnClickListener(dataBinding.schoolCardEncyRow, click)
        ViewUtils.setOnClickListener(dataBinding.schoolCardEncyMoreGroup, click)
        ViewUtils.setOnClickListener(dataBinding.schoolCardEncyMoreGroup2, click)
        
        // Posted so that updateEncyDesc can read the laid-out width of the description view.
        dataBinding.schoolCardEncyDesc.post {
            updateEncyDesc(this, desc)
        }
    }
    
    private fun bindModules(modules: List<Module>?) {
        val row = dataBinding.schoolCardModuleRow
        val modulesList = modules.orEmpty()
        // With fewer than three modules the row is hidden, and its old children are left in place
        // but not shown.
        if (modulesList.size < 3) {
            row.visibility = View.GONE
            return
        }
        row.visibility = View.VISIBLE
        row.removeAllViews()
        
        // At most five modules are shown. Example: 7 modules give 5, and 4 modules give 4.
        // weightSum equals the count, so each item, with width 0 and weight 1, gets an equal
        // share.
        val shown = modulesList.takeIf { it.size > 5 }?.take(5) ?: modulesList
        row.weightSum = shown.size.toFloat()
        shown.forEach { module ->
            val item = LayoutInflater.from(context).inflate(
                LayoutRes2.search_school_card_module_item, row, false
            )
            val icon = item.findViewById<NTESImageView2>(ViewIds.module_icon)
            
            // The icon loads through a theme callback, so loadModuleIcon chooses the dark or day
            // URL.
            icon.bindThemeCallbacks {
                loadModuleIcon(module, icon)
            }
            
            item.findViewById<MyTextView>(ViewIds.module_name).text = module.name
            ViewUtils.setOnClickListener(item) {
                onModuleClick(this, module)
            }
            row.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
    
    companion object {
        // Text that does not fit the first line (including the space of the more group) continues on the second line.
        private fun updateEncyDesc(
            view: SearchSchoolCardItemView,
            desc: String
        ) {
            val infoTextView = view.dataBinding.schoolCardEncyDesc
            val rowWidth = infoTextView.width
            // The view has not been laid out yet, so the full text is shown on one line with the
            // first more group.
            if (rowWidth <= 0) {
                infoTextView.text = desc
                view.dataBinding.schoolCardEncyLine2.visibility = View.GONE
                view.dataBinding.schoolCardEncyMoreGroup.visibility = View.VISIBLE
                return
            }
            
            val paint = infoTextView.paint
            val descWidth = paint.measureText(desc)
            // The text fits in the first line's own width.
            if (descWidth <= rowWidth.toFloat()) {
                infoTextView.text = desc
                view.dataBinding.schoolCardEncyLine2.visibility = View.GONE
                view.dataBinding.schoolCardEncyMoreGroup.visibility = View.VISIBLE
                return
            }
            
            val scoreWidth = view.dataBinding.schoolCardEncyMoreGroup.width
            // Example: row 600px, more group 120px and text 680px gives maxWidth 720, so the text
            // stays in one view and the more group stays visible.
            val maxWidth = (rowWidth + scoreWidth).toFloat()
            if (descWidth <= maxWidth) {
                infoTextView.text = desc
                view.dataBinding.schoolCardEncyLine2.visibility = View.GONE
                view.dataBinding.schoolCardEncyMoreGroup.visibility = View.VISIBLE
                return
            }
            
            // breakText counts how many leading characters fit within maxWidth. Example: if 30 of
            // 40 characters fit, line one gets characters 0 to 29 and line two gets the rest.
            val breakCount = paint.breakText(desc, true, maxWidth, null)
            val overflow = desc.substring(breakCount)
            // An overflow of only whitespace is not worth a second line, so the full text stays on
            // one line.
            if (overflow.isBlank()) {
                infoTextView.text = desc
                view.dataBinding.schoolCardEncyLine2.visibility = View.GONE
                view.dataBinding.schoolCardEncyMoreGroup.visibility = View.VISIBLE
                return
            }
            // When the text splits, the first more group is hidden and the remainder is shown in
            // the second-line view.
            view.dataBinding.schoolCardEncyMoreGroup.visibility = View.GONE
            infoTextView.text = desc.substring(0, breakCount)
            view.dataBinding.schoolCardEncyLine2.visibility = View.VISIBLE
            view.dataBinding.schoolCardEncyDesc2.text = overflow
        }
        
        /**
         * The gap and padding values are in dp and are converted with dipToPx where they are used.
         */
        private const val TAG_H_GAP = 6f
        private const val TAG_V_PADDING = 2f
        private const val TAG_H_PADDING = 5f
        
        private fun layoutTags(
            layout: LinearLayout,
            tags: List<String>,
            view: SearchSchoolCardItemView
        ) {
            val width = layout.width
            // The width is still 0 after the post, so the tags are hidden instead of laid out into
            // no space.
            if (width == 0) {
                layout.visibility = View.GONE
                return
            }
            
            val gap = DimensionUtils.dipToPx(TAG_H_GAP).toInt()
            
            // Each tag is measured unconstrained to get its natural width with padding.
            val tagWidths = tags.map { tag ->
                val tagView = view.createTagView(tag, false)
                tagView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                )
                tagView.measuredWidth
            }
            // The first tag that no longer fits is shown ellipsized in the remaining width; later tags are dropped.
            var usedWidth = 0
            // -1 means that every tag fit.
            var cutIndex = -1
            for (i in tagWidths.indices) {
                usedWidth += tagWidths[i]
                // Despite the name, this adds the gap width in pixels before each tag after the
                // first. Example: width 300, gap 12 and tags of 100, 100 and 120 give running
                // totals of 100, 212 and 344, so cutIndex is 2.
                val horizontalMarginCount = if (i == 0) 0 else gap
                usedWidth += horizontalMarginCount
                if (usedWidth > width) {
                    cutIndex = i
                    break
                }
            }
            
            val displayCount = when {
                // The cut tag is still shown; only the tags after it are dropped.
                cutIndex != -1 -> cutIndex + 1
                else -> tags.size
            }
            for (i in 0 until displayCount) {
                if (i > 0) {
                    // A blank spacer of gap width goes before every tag except the first.
                    val marginView = View(view.context)
                    layout.addView(marginView, LinearLayout.LayoutParams(gap, 0))
                }
                
                val isFlexible = cutIndex != -1 && i == cutIndex
                val tagParams = if (isFlexible) {
                    // Width 0 with weight 1 lets the cut tag take only the width left after the
                    // fixed tags and spacers.
                    LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                } else {
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                layout.addView(view.createTagView(tags[i], isFlexible), tagParams)
            }
        }
        
        private fun onEncyClick(
            view: SearchSchoolCardItemView,
            encyInfo: EncyInfo,
        ) {
            // Opens the link first, then reports the click.
            AppRouter.openUrl(
                view.context,
                encyInfo.skipUrl
            )
            // The id is skipID (or empty) and the URL joined by "_". Example: skipID "s1" and URL
            // "u" give "s1_u".
            GalaxyReporter.reportEntryClickWithRid(
                "学校聚合卡片",
                "${view.data?.skipID ?: ""}_${encyInfo.skipUrl}",
                view.data?.getSearchQid(),
            )
        }
        
        private fun onModuleClick(
            view: SearchSchoolCardItemView,
            module: Module,
        ) {
            AppRouter.openUrl(
                view.context,
                module.skipUrl
            )
            // Unlike the ency click, a null module URL becomes an empty string in the id.
            GalaxyReporter.reportEntryClickWithRid(
                "学校聚合卡片",
                "${view.data?.skipID ?: ""}_${module.skipUrl ?: ""}",
                view.data?.getSearchQid(),
            )
        }
        
        private fun loadModuleIcon(
            module: Module,
            icon: NTESImageView2
        ) {
            // The URL is read from the module's icon bean; a missing icon bean gives a null URL.
            val isDark = ThemeManager2.getInstance().isDarkMode()
            val url = when (isDark) {
                true -> module.icon?.darkmode
                false -> module.icon?.daytime
            }
            icon.loadImage(url)
        }
    }
}
