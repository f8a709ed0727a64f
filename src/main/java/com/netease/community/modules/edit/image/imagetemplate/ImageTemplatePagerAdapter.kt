package com.netease.community.modules.edit.image.imagetemplate

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.netease.cm.ui.slidetablayout.PageTitleProvider
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateCategoryBean
import com.netease.community.modules.edit.image.imagetemplate.template.TemplateListFragment

/**
 * One TemplateListFragment page per category; each page gets the preview image, its category id
 * and the template of the edit being reopened. Inside the page's apply block a bare `host` would be
 * the Fragment's own host, hence the qualified this.
 */
class ImageTemplatePagerAdapter(
    fragment: Fragment,
    private val categories: List<ImageTemplateCategoryBean>,
    private val host: ImageTemplateFragment
) : FragmentStateAdapter(fragment), PageTitleProvider {

    override fun getItemCount(): Int = categories.size

    override fun getPageTitle(position: Int): CharSequence = categories[position].categoryName ?: ""

    override fun createFragment(position: Int): Fragment = TemplateListFragment().apply {
        arguments = bundleOf(
            "params_image_url" to this@ImageTemplatePagerAdapter.host.getPreviewUrl(),
            "params_category_id" to categories[position].categoryId,
            "params_last_template_id" to this@ImageTemplatePagerAdapter.host.getEditData()?.templateId
        )
    }
}
