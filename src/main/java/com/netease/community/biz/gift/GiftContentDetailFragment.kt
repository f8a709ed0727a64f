/*
 * Shows, inside a fixed-height page panel, the paged list of gift records for the target whose id
 * and type arrive in the arguments. Launcher.open builds those arguments and opens the panel. The
 * base list fragment then asks createRequest for each page, checks the reply with hasUsablePage
 * and hasMoreData, and passes it to bindAdapterData. That method fills the list and, on a refresh,
 * the author header and gift total. The send button closes this panel and may open GiftFragment
 * for the same target.
 */
package com.netease.community.biz.gift

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.net.volley.BaseRequest
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.request2.RequestDefine
import app.R
import app.res.applyThemeImageRes
import app.util3.JsonUtils
import com.netease.community.biz.gift.bean.GiftBean
import com.netease.community.biz.gift.bean.GiftDetailResponseBean
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.view.image.NTESImageView2
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.utils.sys.ScreenUtils
import adapter.ListAdapter2
import gift.GiftDetailAdapter
import parser.Parser2
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import topbar.SectionBuilder

class GiftContentDetailFragment : BaseRequestListFragment<GiftBean, GiftDetailResponseBean, Void>() {
  /**
   * Header views stay null until onViewReady looks them up, which is why every later access goes
   * through ?..
   */
  private var closeButton: ImageView? = null
  private var titleView: TextView? = null
  private var titleDescView: TextView? = null
  private var authorImage: NTESImageView2? = null
  private var authorNickView: TextView? = null
  private var authorSendButton: TextView? = null
  override fun createDataAdapter(): ListAdapter2<GiftBean, Void> {
    // The rows are the records of gifts received by this content.
    return GiftDetailAdapter(tracker, false)
  }

  override fun getLayoutId3(): Int {
    return R.layout.gift_content_detail_layout
  }

  override fun onViewReady(rootView: View?) {
    super.onViewReady(rootView)
    setPullRefreshEnabled(false)
    closeButton = rootView?.findViewById(R.id.gift_content_detail_close)
    // When opened from the gift panel, the close icon becomes a back arrow; the click still just
    // dismisses this panel.
    if (arguments?.getString("PARAM_FROM") == "FROM_GIFT_PANEL") {
      closeButton?.applyThemeImageRes(R.drawable.base_actionbar_back)
    }
    titleView = rootView?.findViewById(R.id.gift_content_detail_title)
    titleDescView = rootView?.findViewById(R.id.gift_content_detail_title_desc)
    authorImage = rootView?.findViewById(R.id.gift_content_detail_author_img)
    authorNickView = rootView?.findViewById(R.id.gift_content_detail_author_nick)
    authorSendButton = rootView?.findViewById(R.id.gift_content_detail_author_send)
    authorSendButton?.background = GradientUtils.factory.createSolidDrawable(R.color.medium_yellow, 200)
    closeButton?.setOnClickListener { view: View? ->
      with(PagePanelHelper) { dismissParentPanel() }
    }
    // The panel is dismissed first; the gift selector opens only when PARAM_AUTHOR_SHOW was true,
    // for the same target id and type, under the "giftReward" business type.
    authorSendButton?.setOnClickListener { view: View? ->
      with(PagePanelHelper) { dismissParentPanel() }

      //打开送礼
      if (arguments?.getBoolean("PARAM_AUTHOR_SHOW") == true) {
        GiftFragment.open(requireContext(), "giftReward", arguments?.getString("PARAM_TARGET_ID"), arguments?.getString("PARAM_TARGET_TYPE"))
      }
    }
  }

  override fun createTopBar(): SectionBuilder? {
    return null
  }

  override fun getCacheStrategy(): RefreshState {
    return FixedRefreshState.create(false, false)
  }

  override fun createRequest(isRefresh: Boolean): BaseRequest<GiftDetailResponseBean> {
    val targetId = arguments?.getString("PARAM_TARGET_ID")
    val targetType = arguments?.getString("PARAM_TARGET_TYPE")
    // The paging cursor comes from the adapter's current last row, so each request continues after
    // the rows already shown; with no rows yet it is 0.
    val lastCursor = adapter?.items?.lastOrNull()?.cursor ?: 0L
    val request = RequestDefine.getReactionList(targetId, targetType, lastCursor)
    return ConfiguredRequest(request, ResponseParser(), null)
  }

  /**
   * An empty or missing item list ends paging even if the server sets more; otherwise a null more
   * flag also counts as false, e.g. 3 items with more=true keep loading, 0 items with more=true
   * stop.
   */
  override fun hasMoreData(response: GiftDetailResponseBean?): Boolean {
    return if (response?.data?.items.isNullOrEmpty()) {
      false
    } else response?.data?.more ?: false
  }

  /**
   * Only replies whose response code passes the success check count as a usable page.
   */
  override fun hasUsablePage(response: GiftDetailResponseBean?): Boolean {
    return ResponseCodeChecker.isSuccessNgCode(response)
  }

  override fun bindAdapterData(adapter: ListAdapter2<GiftBean, Void>?, response: GiftDetailResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
    // Each item gets itemType 1 before it reaches the adapter, which GiftDetailAdapter reads to
    // choose the row layout.
    response?.data?.items?.forEach {
      it.itemType = 1
    }
    adapter?.setItems(response?.data?.items, isRefresh)

    // Header fields come only from a refresh reply, so later pages never overwrite the author or
    // total.
    if (isRefresh) {
      authorImage?.loadImage(response?.data?.authorInfo?.head)
      authorNickView?.text = response?.data?.authorInfo?.nick

      // A missing total counts as 0 and hides the line; e.g. giftNum 12 is formatted as "12" into
      // the string resource and shown.
      val giftNum = response?.data?.totalInfo?.giftNum ?: 0L
      if (giftNum > 0) {
        titleDescView?.text = getString(R.string.biz_gift_r_num, (response?.data?.totalInfo?.giftNum
            ?: 0L).toString())
        titleDescView?.visibility = View.VISIBLE
      } else {
        titleDescView?.visibility = View.GONE
      }
    }
  }

  override fun createXrayBuilder(rootView: View?): XRayTarget.Builder {
    return XRay.newListAdapterBuilder(recyclerView, tracker)
        .setConfig(XRay.newListItemBuilder(XRay.ListItemType.MY_FOLLOW))
  }

  companion object Launcher {
    /**
     * Null id or type is stored as an empty string, while from is stored as given; nothing opens
     * unless context is a FragmentActivity, and the panel is 425 dp tall.
     */
    fun open(context: Context, targetId: String?, targetType: String?, authorShow: Boolean, from: String?) {
      val bundle = Bundle().apply {
        putString("PARAM_TARGET_ID", targetId ?: "")
        putString("PARAM_TARGET_TYPE", targetType ?: "")
        putBoolean("PARAM_AUTHOR_SHOW", authorShow)
        putString("PARAM_FROM", from)
      }
      val contentFragment = Fragment.instantiate(context, GiftContentDetailFragment::class.java.name, bundle)
      if (context is FragmentActivity) {
        PagePanelHelper.FACTORY.newPanelWithFixedHeight(
            context.supportFragmentManager, contentFragment as GiftContentDetailFragment,
            bundle, false, 0,
            ScreenUtils.dp2px(425f).toInt(), null)
      }
    }
  }

  /**
   * createRequest attaches this parser so the raw JSON body becomes a GiftDetailResponseBean
   * through JsonUtils.
   */
  class ResponseParser : Parser2<GiftDetailResponseBean> {
    override fun parse(jsonStr: String): GiftDetailResponseBean? {
      return JsonUtils.fromJsonClass(jsonStr, GiftDetailResponseBean::class.java)
    }
  }
}
