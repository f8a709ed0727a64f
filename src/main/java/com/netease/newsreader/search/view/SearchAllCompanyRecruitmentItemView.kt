/*
 * Shows one all-company-recruitment search row: the company icon, the company name as the subtitle
 * and a job-count title. bindData fills the bound image-text layout from the bean's
 * allCompanyRecruitment. It leaves the view untouched when the bean or that field is null.
 */
package com.netease.newsreader.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ThemeRelativeLayout
import com.netease.newsreader.search.api.bean.SearchResultBoxBean
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.databinding.ImageTextItemBinding

class SearchAllCompanyRecruitmentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ThemeRelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ImageTextItemBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.search_all_company_recruitment_item_layout, this, true
        )
    }

    fun bindData(bean: SearchResultBoxBean?) {
        bean ?: return

        val allCompanyRecruitment = bean.allCompanyRecruitment ?: return

        binding.imageView.loadImage(allCompanyRecruitment.icon)

        binding.subtitleText.text = allCompanyRecruitment.name
        val jobCount = allCompanyRecruitment.jobCount
        // The title shows only for a positive count; for example, jobCount 3 is formatted into the
        // count string. A null or 0 count hides the title, so a reused row does not keep an old
        // count.
        if (jobCount != null && jobCount > 0) {
            binding.titleText.text = context.getString(ResourceIds.search_company_job_count, jobCount)
            binding.titleText.setVisible(true)
        } else {
            binding.titleText.setVisible(false)
        }
    }
}
