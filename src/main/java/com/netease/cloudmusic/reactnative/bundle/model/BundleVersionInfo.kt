/*
 * Version range given by optional max and min version names, added to the fields inherited from
 * BundleMetaInfo.
 */
package com.netease.cloudmusic.reactnative.bundle.model

import com.netease.cloudmusic.meta.virtual.BundleMetaInfo

data class BundleVersionInfo(
    val maxVersionName: String? = null,
    val minVersionName: String? = null
): BundleMetaInfo()
{
    companion object {
        private const val serialVersionUID = -90000015L
    }

    /**
     * A data class toString covers only constructor properties, so the parent's text is appended
     * to show inherited fields.
     */
    override fun toString(): String {
        return "BundleVersionInfo(maxVersionName=" + maxVersionName + ", minVersionName=" + minVersionName + ") " + super.toString()
    }
}
