package com.netease.community.biz.reader.motif.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import analytics.GalaxyReporter
import app.net.volley.BaseRequest
import app.request2.RequestDefine
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.reader.motif.bean.GoMotifBean
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope
import com.netease.community.biz.reader.motif.bean.ReadExpertMotifBean
import com.netease.community.modules.publishnew.PublishNavigator
import com.netease.community.utils.PaletteUtils
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import parser.Parser2
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel
import java.lang.ref.WeakReference

/**
 * State of the motif detail page: the navigation params, the activity-wide MotifDetailVarScope,
 * the detail request and the header colors taken from the motif icon.
 */
class MotifDetailViewModel : BaseViewModel() {

    var goParams: GoMotifBean? = null
    var scope: MotifDetailVarScope? = null
    val scopeLiveData = MutableLiveData<MotifDetailVarScope?>()
    val colorsLiveData = MutableLiveData<HeaderColors?>()

    /**
     * Held weakly, so the model never keeps a destroyed page alive.
     */
    private var host: WeakReference<Fragment>? = null

    fun attach(fragment: Fragment) {
        host = WeakReference(fragment)
    }

    fun requestDetail(isRefresh: Boolean): BaseRequest<ReadExpertMotifBean> {
        return ConfiguredRequest<ReadExpertMotifBean>(
            RequestDefine.getMotifDetail(goParams?.motifId),
            Parser2 { parseDetail(it) })
    }

    /**
     * Stores the detail in the scope, tells the observers, then extracts the header colors from
     * the motif icon. Without colors (no icon or a failed load) both entries are transparent and
     * isDark asks the header for its placeholder icon.
     */
    fun onDataLoaded(data: ReadExpertMotifBean) {
        val scope = scope ?: return
        scope.netData = data
        scopeLiveData.value = scope
        PaletteUtils.getInstance().loadPaletteColors(scope.motifInfo.icon, PaletteUtils.AdjustColorType.NORMAL) { colors, _ ->
            colorsLiveData.postValue(
                if (colors != null && colors.size > 1) HeaderColors(colors, false) else HeaderColors(IntArray(2), true)
            )
        }
    }

    fun isNoData(): Boolean = scope?.netData?.motifDetail == null

    fun showMorePanel(activity: FragmentActivity?) {
        val motifInfo = scope?.motifInfo
        if (activity == null || activity.isFinishing || motifInfo == null || !DataUtils.valid(motifInfo.id)) {
            return
        }
        val builder = SnsSelectFragment.Builder()
            .setParamProvider { channel ->
                ShareParam(channel).apply {
                    skipType = "motif"
                    skipId = motifInfo.id
                    title = motifInfo.name
                    description = motifInfo.introduction
                    imageUrl = motifInfo.icon
                    contentData = JsonUtils.toJsonSafe(motifInfo)
                }
            }
        builder.loadDefaultTypes()
        builder.setShowRecentContact(true)
        builder.build(activity)
        GalaxyReporter.reportShareEntrance(motifInfo.id, "motif")
    }

    fun publish() {
        PublishNavigator.showRouterPanel(host?.get()?.context)
    }

    /**
     * colors[0] is the day color and colors[1] the night color.
     */
    class HeaderColors(val colors: IntArray, val isDark: Boolean)

    companion object {
        private fun parseDetail(json: String?): ReadExpertMotifBean? {
            val response = JsonUtils.fromJson(json, object : TypeToken<NGBaseDataBean<ReadExpertMotifBean>>() {})
            return if (ResponseCodeChecker.isSuccessNgCode(response)) response.data else null
        }
    }
}
