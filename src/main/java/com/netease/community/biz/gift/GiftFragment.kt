/*
 * Hosts the gift selector inside a fixed-height page panel and closes that panel once a
 * gift-reward payment succeeds. Launcher.open checks first whether the profile is muted for
 * "giftReward", and if so shows the mute message instead. Otherwise it builds the target and
 * business arguments and opens the panel. The panel reports itself through onPanelShow, and
 * onViewCreated hands that reference and the arguments to the selector view. The pay-success
 * listener is added in onCreate and removed in onDestroyView.
 */
package com.netease.community.biz.gift

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.GiftSelectorBinding
import app.listener.ChangeListener
import app.listener.ChangeListenerHolder
import app.pager.PanelListener
import app.R
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.common.pay.PayConstant
import com.netease.newsreader.support.utils.sys.ScreenUtils

class GiftFragment : BaseVDBFragment<GiftSelectorBinding>(), ChangeListener<Any>, PanelListener {

  override fun getLayoutId3(): Int {
    return R.layout.gift_panel_fragment
  }

  /**
   * Set by onPanelShow; onViewCreated passes whatever it holds at that moment, which is null if
   * the panel has not reported yet.
   */
  private var pagePanel: FragmentPagePanel? = null

  companion object Launcher {
    fun open(context: Context, businessType: String, targetId: String?, targetType: String?) {
      val profileHolder = ProfileManager
      // A muted profile never reaches the panel: the user sees the mute message and open returns.
      if (profileHolder.getData().isMuted("giftReward")) {
        ToastUtils.showToast(
            Core.context(),
            profileHolder.getData().getMutedMsg("giftReward")
        )
        return
      }

      val bundle = Bundle().apply {
        putString("PARAM_TARGET_ID", targetId ?: "")
        putString("PARAM_TARGET_TYPE", targetType ?: "")
        putString("PARAM_BUSINESS_TYPE", businessType)
      }
      val contentFragment = Fragment.instantiate(context, GiftFragment::class.java.name, bundle)
      // The panel opens only when context is a FragmentActivity; any other context returns without
      // showing anything.
      if (context is FragmentActivity) {
        PagePanelHelper.newPanelWithFixedHeight(
            context.supportFragmentManager, contentFragment as GiftFragment,
            bundle, true, 0, ScreenUtils.dp2px(425f).toInt(), null
        )
      }

    }
  }

  override fun onPanelShow(dialog: FragmentPagePanel?) {
    pagePanel = dialog
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ChangeListenerHolder.getManager().addListener("key_common_pay_success", this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    ChangeListenerHolder.getManager().removeListener("key_common_pay_success", this)
  }

  override fun onListenerChange(key: String, type: Int, code: Int, value: Any?) {
    super.onListenerChange(key, type, code, value)
    // A callback arriving after the activity is gone or finishing is ignored, so no panel
    // dismissal runs against a dead activity.
    if (activity == null || activity?.isFinishing == true) {
      return
    }
    // Only a PayResultData whose business type is "giftReward" closes the panel, so successful
    // payments for other businesses leave it open.
    if (TextUtils.equals(key, "key_common_pay_success")
        && value is PayConstant.PayResultData
        && value.businessType == "giftReward"
    ) {
      NTLog.i("GiftSend", "GiftFragment 收到 KEY_COMMON_PAY_SUCCESS, 即将关闭面板")
      // dismissParentPanel closes the panel that hosts this fragment.
      with(PagePanelHelper) { dismissParentPanel() }
    } else if (
        TextUtils.equals("key_common_pay_fail", key)
        && value is PayConstant.PayResultData
        && value.businessType == "giftReward"
    ) {
      // 支付失败时不关闭面板
    } else if (TextUtils.equals("key_new_diamond_recharge_success", key)) {
      // 钻石充值成功时无需处理
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // All three arguments are set before resetPanel, which runs last, after the panel reference
    // has been attached too.
    binding.giftSelector.apply {
      withTargetId(arguments?.getString("PARAM_TARGET_ID"))
      withTargetType(arguments?.getString("PARAM_TARGET_TYPE"))
      setBusinessType(arguments?.getString("PARAM_BUSINESS_TYPE"))
      setGiftPanel(pagePanel)
      resetPanel()
    }
  }
}
