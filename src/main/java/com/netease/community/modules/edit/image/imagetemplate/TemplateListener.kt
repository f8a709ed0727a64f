package com.netease.community.modules.edit.image.imagetemplate

import androidx.lifecycle.MutableLiveData
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean

/**
 * Callbacks from the template lists back to the image template page.
 */
interface TemplateListener {
    fun onTemplateSelected(data: ImageTemplateBean)

    fun onChangeEffect(data: ImageTemplateBean)

    fun selectedTemplateSource(): MutableLiveData<ImageTemplateBean?>
}
