/*
 * Exposes LiveData for the template, category and tab info to observers, plus a way to set the
 * template.
 */
package com.netease.community.modules.edit.image.pintu

import androidx.lifecycle.MutableLiveData

interface PintuDataSource {
    val templateLiveData: MutableLiveData<PintuTemplateData?>
    val categoryLiveData: MutableLiveData<TabCategory>
    val tabInfoLiveData: MutableLiveData<TabInfo>
    fun setTemplate(template: PintuTemplateData)
}
