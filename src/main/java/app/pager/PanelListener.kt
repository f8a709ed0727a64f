/*
 * Callbacks for a bottom sheet panel: implementers must supply onPanelShow, while the dialog-show,
 * slide and state-change hooks default to doing nothing.
 */
package app.pager

import android.view.View
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel

interface PanelListener {

    fun onPanelShow(dialog: FragmentPagePanel?)

    fun onDialogShow(dialog: BaseBottomDialog?) = Unit

    fun onSlide(bottomSheet: View, slideOffset: Float, isShow: Boolean) = Unit

    fun onStateChanged(bottomSheet: View, newState: Int, isShow: Boolean) = Unit
}
