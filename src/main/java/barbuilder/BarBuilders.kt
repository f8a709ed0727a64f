package barbuilder

import android.view.View
import androidx.fragment.app.Fragment
import topbar.CellBase
import topbar.ComponentSection
import topbar.SectionBuilder
import topbar.ToolbarItem
import topbar.TopBarBuilder

/**
 * Builders of the top bars defined in actionbar.TopBarKt: a bar is one ComponentBar (left, middle
 * and right components) in a SectionBuilder; position says where the bar sits over the page.
 */
fun createBar(
    fragment: Fragment?,
    position: Int,
    init: ComponentSection.ComponentBar.() -> Unit
): SectionBuilder = SectionBuilder(fragment).apply {
    this.position = position
    addComponent(init)
}

fun createDefaultBar(fragment: Fragment?, init: ComponentSection.ComponentBar.() -> Unit): SectionBuilder =
    createBar(fragment, 0, init)

/** A bar with several components (states), each added with addComponent. */
fun createStatefulBar(fragment: Fragment?, init: SectionBuilder.() -> Unit): SectionBuilder =
    SectionBuilder(fragment).apply(init)

/** A title bar; a left click listener adds a back button that calls it. */
fun createTextTitleBar(fragment: Fragment?, title: String?, leftClick: View.OnClickListener?): SectionBuilder =
    createDefaultBar(fragment) {
        if (leftClick != null) {
            addLeftComponent {
                backBtn(fragment)
                (items.lastOrNull() as? ToolbarItem.ClickHolder)?.clickListener = leftClick
            }
        }
        addMiddleComponent { addTitle { text = title ?: "" } }
    }

/** Back button (it goes back from the fragment) and title. */
fun createBackTitleBar(fragment: Fragment?, title: String?): SectionBuilder =
    createDefaultBar(fragment) {
        addLeftComponent { backBtn(fragment) }
        addMiddleComponent { addTitle { text = title ?: "" } }
    }

/** lightTheme picks the white back icon (for bars over dark or image backgrounds). */
fun TopBarBuilder.addBackButton(fragment: Fragment?, lightTheme: Boolean = false) = backBtn(fragment, lightTheme)

fun ToolbarItem.ClickHolder.setClickListener(listener: View.OnClickListener?) {
    clickListener = listener
}

fun ToolbarItem.IconDescribed.setIcon(icon: Int) {
    this.icon = icon
}

fun ToolbarItem.IconDescribed.setContentDescription(description: String?) {
    contentDescription = description
}

fun ToolbarItem.TextButton.setText(text: String?) {
    this.text = text
}

fun ToolbarItem.TextButton.setTextRes(textRes: Int) {
    this.textRes = textRes
}

fun ToolbarItem.TextButton.setTextColor(textColor: Int) {
    this.textColor = textColor
}

fun ToolbarItem.TextButton.setBackgroundRes(background: Int) {
    this.background = background
}

fun CellBase.setViewTag(tag: String) {
    this.tag = tag
}
