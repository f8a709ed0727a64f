/*
 * Shows a bottom panel that asks the user to confirm a change to the follow state of one motif.
 * show2 puts the motif id in the arguments, builds the fragment through the fragment factory and
 * hands it to PanelPageHelper, and the panel then passes itself to setPanel. The confirm button
 * sends the request built by FollowHelper: on success the change is broadcast and the panel
 * closes. The cancel view just closes the panel.
 */
package com.netease.community.biz.reader.community.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import com.netease.cm.core.Core
import app.R
import com.netease.community.modules.follow.follow_api.bean.SubjectFollowResultBean
import com.netease.community.modules.follow.follow_api.params.FollowParams
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.LoadingButton
import com.netease.newsreader.common.base.view.NRToast
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import executor.RequestExecutor
import followhelper.FollowHelper
import panel.PanelPage
import panel.PanelPageHelper
import skin.SkinSetter

@StabilityInferred(parameters = 0)
class MyJoinMotifDialog : BaseFragment(), PanelPage, View.OnClickListener {
  companion object {
    fun show2(
      fragmentManager: FragmentManager, motifId: String,
      isPinned: Boolean?
    ) {
      val arg = Bundle()
      arg.putString("KEY_PARAMS_MOTIF_ID", motifId)
      // A null isPinned is stored as false.
      arg.putBoolean("KEY_PARAMS_IS_PINNED_ID", isPinned ?: false)
      val instantiate = fragmentManager.fragmentFactory.instantiate(
        Core.context().classLoader,
        MyJoinMotifDialog::class.java.name
      ) as BaseFragment
      instantiate.setArguments(arg)
      PanelPageHelper.showPanel(fragmentManager, instantiate, arg, false)
    }

    private fun onFollowResult(
      params: FollowParams?,
      that: MyJoinMotifDialog,
      success: Boolean,
      bean: SubjectFollowResultBean?
    ) {
      // On failure the panel stays open and a network error toast appears, so the user can press
      // confirm again.
      if (success) {
        // When there is no bean, the change is reported with false.
        FollowHelper.notifyFollowChanged(params, bean?.isToFollow() ?: false)
        that.dialogPanel?.dismissPanel()
      } else {
        NRToast.makeText(
          that.context, Core.context().getString(R.string.net_err),
          0
        ).show()
      }

    }
  }
  /**
   * Null until setPanel runs, and until then both dismiss calls do nothing.
   */
  private var dialogPanel: FragmentPagePanel? = null
  private var motifId: String? = null
  private var confirmButton: LoadingButton? = null
  private var cancelView: TextView? = null

  override fun initViews(view: View?) {
    super.initViews(view)
    // submitFollow reads motifId, so it relies on this having run first.
    motifId = arguments?.getString("KEY_PARAMS_MOTIF_ID")
    confirmButton = view?.findViewById(R.id.dialog_quit)
    confirmButton?.setOnClickListener(this)
    cancelView = view?.findViewById(R.id.dialog_canel)
    cancelView?.setOnClickListener(this)
  }

  override fun getLayoutId(): Int {
    return R.layout.biz_community_square_motif_my_joined_dialog
  }

  override fun applyTheme(themeSettingsHelper: SkinSetter, view: View?) {
    super.applyTheme(themeSettingsHelper, view)
    // The confirm button refreshes its own theme, while the cancel text, both dividers and the
    // container get their colors from the skin setter.
    confirmButton?.refreshTheme();
    themeSettingsHelper.setTextColor(cancelView, R.color.milk_black33)
    themeSettingsHelper.setBackground(
      view?.findViewById(R.id.divider_1),
      R.color.milk_bluegrey0
    )
    themeSettingsHelper.setBackground(
      view?.findViewById(R.id.dialog_container),
      R.color.milk_background
    )
    themeSettingsHelper.setBackground(
      view?.findViewById(R.id.divider_2),
      R.color.milk_bluegrey0
    )
  }

  override fun bindDialog(dialog: BaseBottomDialog?) {
    super.bindDialog(dialog)
  }

  override fun setPanel(k: FragmentPagePanel?) {
    dialogPanel = k
  }

  override fun createTopBar(): TopBarElement? {
    return null;
  }

  override fun onPanelStateChanged(view: View, state: Int, fromUser: Boolean) {
    super.onPanelStateChanged(view, state, fromUser)
  }

  override fun onPanelSlide(view: View, maxDismissRange: Float, realPreDismiss: Boolean) {
    super.onPanelSlide(view, maxDismissRange, realPreDismiss)
  }


  fun submitFollow() {
    val followParam = FollowHelper.createFollowParams(motifId)
    // The content id is set to the motif id in addition to the value passed to createFollowParams.
    followParam.contentId = motifId
    // The callback passes this dialog explicitly to the companion's onFollowResult.
    RequestExecutor.execute(
      FollowHelper.createFollowRequest(context, followParam) { success, bean ->
        onFollowResult(followParam, this, success, bean)
      })
  }

  override fun onClick(v: View?) {
    if (v == confirmButton)
      // Clicks on any other view do nothing.
      submitFollow()
    else if (v == cancelView)
      dialogPanel?.dismiss()
  }

}
