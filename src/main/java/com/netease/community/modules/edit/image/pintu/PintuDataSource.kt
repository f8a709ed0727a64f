package com.netease.community.modules.edit.image.pintu

import androidx.lifecycle.MutableLiveData

interface PintuDataSource {
    /**
     * These return MutableLiveData, so callers can both observe and set values.
     */
    fun getTemplateLiveData(): MutableLiveData<PintuTemplateData>
    fun getCategoryLiveData(): MutableLiveData<TabCategory>
    fun getTabInfoLiveData(): MutableLiveData<TabInfo>
    fun setTemplate(template: PintuTemplateData)
}
