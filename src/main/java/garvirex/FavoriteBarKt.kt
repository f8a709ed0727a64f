/*
 * Builds two top bars with the builders from TopBarKt. createFavoriteBar makes an overlay bar with
 * a close button on the left and a literal title in the middle. createManageBar adds two
 * components in order: first a back button, a title and an Edit button, then the same title with a
 * Cancel button. Edit and Cancel call EditModeCallback with true and false. Both are wrapped in
 * CallbackClickListener, so a bound TopBarConfig also receives event 1, with data 1 or 0.
 */
package garvirex

import android.view.View
import androidx.fragment.app.Fragment
import barbuilder.addBackButton
import app.res.DrawableIds
import app.res.ResourceIds
import topbar.ComponentSection.ComponentBar
import topbar.SectionBuilder
import topbar.ToolbarItem
import topbar.TopBarBuilder
import topbar2.TopBarUtils

fun createFavoriteBar(fragment: Fragment, title: String?): SectionBuilder {
    return buildOverlayBar(fragment) {
        configureFavoriteBar(fragment, title, this)
    }
}

/**
 * The receiver and bar are the same ComponentBar, because createFavoriteBar passes this; the body
 * only uses bar.
 */
private fun ComponentBar.configureFavoriteBar(
        fragment: Fragment,
        title: String?,
        bar: ComponentBar
) {
    bar.apply {
        addLeftComponent { configureFavoriteLeft(fragment, this) }
        addMiddleComponent { configureFavoriteMiddle(title, this) }
    }
}

private fun configureFavoriteLeft(fragment: Fragment, bar: TopBarBuilder) {
    bar.addImageButton {
        configureCloseButton(fragment, this)
    }
}

private fun configureCloseButton(fragment: Fragment, button: ToolbarItem.ImageButtonItem) {
    button.apply {
        icon = DrawableIds.base_actionbar_close
        clickListener = View.OnClickListener { onCloseClick(fragment, it) }
    }
}

/**
 * Sends event code 5 with no data to the fragment; the clicked view is not used.
 */
private fun onCloseClick(fragment: Fragment, v: View) {
    TopBarUtils.notifyFragment(fragment, 5, null)
}

private fun configureFavoriteMiddle(title: String?, bar: TopBarBuilder) {
    bar.apply {
        addTitle {
            setTitleText(title, this)
        }
    }
}

private fun setTitleText(text: String?, title: ToolbarItem.TitleItem) {
    title.text = text
}

/**
 * This uses buildBar directly, unlike createFavoriteBar, so neither component gets the
 * default-state tag or a position assignment.
 */
fun createManageBar(fragment: Fragment?, callback: EditModeCallback): SectionBuilder {
    return buildBar(fragment) {
        configureManageBar(fragment, callback, this)
    }
}

private fun configureManageBar(
        fragment: Fragment?,
        callback: EditModeCallback,
        bar: SectionBuilder
) {
    bar.apply {
        addComponent {
            configureEditState(fragment, callback, this)
        }

        addComponent {
            configureRightState(callback, this)
        }
    }
}

private fun configureRightState(callback: EditModeCallback, bar: ComponentBar) {
    bar.apply {
        addMiddleComponent {
            configureDownloadTitle(this)
        }

        addRightComponent {
            configureRightButtons(callback, this)
        }
    }
}

private fun configureRightButtons(callback: EditModeCallback, bar: TopBarBuilder) {
    bar.apply {
        addTextButton {
            configureCancelButton(callback, this)
        }
    }
}

private fun configureCancelButton(callback: EditModeCallback, button: ToolbarItem.TextButtonItem) {
    button.apply {
        textRes = ResourceIds.biz_fav_action_cancel
        // Event 1 with data 0. When the listener passes through bindCallback, handleEvent(1, 0)
        // runs before setEditMode(false).
        clickListener = CallbackClickListener(1, 0, View.OnClickListener { onCancelClick(callback, it) })
    }
}

private fun onCancelClick(callback: EditModeCallback, v: View) {
    callback.setEditMode(false)
}

private fun configureDownloadTitle(bar: TopBarBuilder) {
    bar.apply {
        addTitle {
            setDownloadTitle(this)
        }
    }
}

private fun setDownloadTitle(title: ToolbarItem.TitleItem) {
    // This is the same resource as setManageTitle, so the title text stays the same in both
    // components.
    title.textRes = ResourceIds.news_download_manage_title
}

private fun configureEditState(fragment: Fragment?, callback: EditModeCallback, bar: ComponentBar) {
    bar.apply {
        addLeftComponent {
            configureBackButton(fragment, this)
        }

        addMiddleComponent {
            configureManageTitle(this)
        }

        addRightComponent {
            configureEditButtons(callback, this)
        }
    }
}

/**
 * Uses addBackButton from barbuilder, whereas TopBarKt uses backBtn.
 */
private fun configureBackButton(fragment: Fragment?, bar: TopBarBuilder) {
    bar.addBackButton(fragment)
}

private fun configureManageTitle(bar: TopBarBuilder) {
    bar.addTitle { setManageTitle(this) }
}

private fun setManageTitle(title: ToolbarItem.TitleItem) {
    title.textRes = ResourceIds.news_download_manage_title
}

private fun configureEditButtons(callback: EditModeCallback, bar: TopBarBuilder) {
    bar.addTextButton {
        configureEditButton(callback, this)
    }
}

private fun configureEditButton(callback: EditModeCallback, button: ToolbarItem.TextButtonItem) {
    button.apply {
        textRes = ResourceIds.biz_fav_action_edit
        // Event 1 with data 1, which tells Edit apart from Cancel: Cancel shares event 1 but
        // passes data 0.
        clickListener = CallbackClickListener(1, 1, View.OnClickListener { onEditClick(callback, it) })
    }
}

private fun onEditClick(callback: EditModeCallback, v: View) {
    callback.setEditMode(true)
}
