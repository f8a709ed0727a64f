/*
 * Builds one company recruitment row in a search result list. The layout is inflated into this
 * view once, at construction. bindData then fills it from the bean's companyRecruitment data: the
 * icon, the name, an optional referral tag and one description line made from company nature,
 * industry and job count. The referral tag image is loaded through a theme callback, which runs
 * loadReferralIcon to choose the dark-mode or daytime URL.
 */
package com.netease.newsreader.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.search.api.bean.RecruitmentInfoIcon
import com.netease.newsreader.search.api.bean.SearchResultBoxBean
import app.databinding.PrizeItemBaseBinding
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.bindThemeCallbacks
import app.theme.ThemeManager2

@StabilityInferred(parameters = 0)
class SearchCompanyRecruitmentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init through inflateBinding, so it is set before bindData can run.
     */
    private lateinit var dataBinding: PrizeItemBaseBinding

    init {
        inflateBinding()
    }

    private fun inflateBinding() {
        dataBinding =
            DataBindingUtil.inflate<PrizeItemBaseBinding>(
                LayoutInflater.from(
                    context
                ), LayoutRes2.search_company_recruitment_item_layout,
                this,
                true
            )
    }

    fun bindData(bean: SearchResultBoxBean?) {
        // If the bean or its companyRecruitment is null, nothing is updated, so a reused view
        // keeps the content it showed before.
        bean?.companyRecruitment?.let { data ->
            dataBinding.imageView.loadImage(data.icon)
            dataBinding.countView.text = data.name
            val logo = data.logo
            // The tag shows only when a logo object exists; its image is loaded only in that case
            // too.
            dataBinding.companyReferralTag.visibility = when (logo != null) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            logo?.let {
                dataBinding.companyReferralTag.bindThemeCallbacks {
                    loadReferralIcon(logo, this@SearchCompanyRecruitmentItemView)
                }
            }
            // Empty or null nature and industry strings are skipped, so the separator never
            // appears next to an empty part.
            val textList = mutableListOf<CharSequence>()

            data.companyNature?.takeIf { it.isNotEmpty() }?.let { nature ->
                textList.add(nature)
            }
            data.industry?.takeIf { it.isNotEmpty() }?.let { industry ->
                textList.add(industry)
            }
            // Empty when jobCount is null, which leaves the count out of the description.
            val countText = data.jobCount?.let { count ->
                context.getString(ResourceIds.search_company_job_count, count) ?: ""
            }.orEmpty()

            // Example: nature "A", industry "B" and count text "12" give "A·B  12". With only a
            // count you get "12" with no leading spaces. With neither list part nor count you get
            // an empty string.
            val nameStr = buildString {
                if (textList.isNotEmpty())
                    append(textList.joinToString(separator = "·"))
                when (countText.isNotEmpty()) {
                    true -> {
                        if (textList.isNotEmpty())
                            append("  ")
                        append(countText)
                    }
                    else -> {

                    }
                }
            }
            dataBinding.companyDesc.text = nameStr
            // The description view is hidden when all three parts were missing.
            dataBinding.companyDesc.setVisible(nameStr.isNotEmpty())
        }
    }

    companion object {
        private fun loadReferralIcon(
            data: RecruitmentInfoIcon,
            view: SearchCompanyRecruitmentItemView
        ) {
            // The image URL is chosen from the icon bean by the current dark-mode state each time
            // the callback runs.
            val url = when (ThemeManager2.getInstance().isDarkMode()) {
                true -> data.darkmode
                false -> data.daytime
            }
            view.dataBinding.companyReferralTag.loadImage(url)
        }
    }
}
