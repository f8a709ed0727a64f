/*
 * Builds the default top bar. buildBar creates a SectionBuilder and applies setup immediately.
 * buildOverlayBar adds one tagged default-state ComponentBar and sets position. createTitleBar
 * fills that component with a back button, a title and an optional right area, and
 * createTitleResBar first turns a string resource into the title. Caller setup given to
 * buildOverlayBar runs on that same component after its tag is set.
 */
package garvirex

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import topbar.ComponentSection.ComponentBar
import topbar.SectionBuilder
import topbar.ToolbarItem
import topbar.TopBarBuilder

/**
 * 设置通用顶部 bar
 */
fun createTitleResBar(fragment: Fragment?,
                      @StringRes title: Int,
                      rightDefine: ((TopBarBuilder.() -> Unit)?) = null): SectionBuilder {
    // The resource is read through Core.context() with no zero check, so title must be a real
    // string id; unlike resolveText, there is no fallback.
    return createTitleBar(fragment,
            Core.context().getString(title),
            rightDefine)
}

/**
 * @param fragment          用于传递自定义点击事件的目标 fragment
 * @param title             标题
 * @param rightDefine       右侧区域的定义
 *
 * @return 创建后的默认 bar
 */
fun createTitleBar(fragment: Fragment?,
                   title: String? = null,
                   rightDefine: ((TopBarBuilder.() -> Unit)?) = null): SectionBuilder {
    return buildOverlayBar(fragment) {
        configureDefaultBar(rightDefine, fragment, title, this)
    }
}

private fun ComponentBar.configureDefaultBar(
        rightDefine: (TopBarBuilder.() -> Unit)?,
        fragment: Fragment?,
        title: String?,
        defaultBar: ComponentBar
) {
    defaultBar.apply {
        addLeftComponent { setBackButton(fragment, this) }
        addMiddleComponent { configureMiddle(title, this) }

        // With a null rightDefine, no right component is added at all, not even an empty one.
        rightDefine?.let {
            addRightComponent(rightDefine)
        }
    }
}

private fun setBackButton(fragment: Fragment?, bar: TopBarBuilder) {
    bar.backBtn(fragment)
}

private fun configureMiddle(title: String?, bar: TopBarBuilder) {
    bar.addTitle {
        setTitleText(title, this)
    }
}

private fun setTitleText(text: String?, title: ToolbarItem.TitleItem) {
    title.text = text
}

fun buildBar(fragment: Fragment?, init: SectionBuilder.() -> Unit): SectionBuilder {
    return SectionBuilder(fragment).apply(init)
}

fun buildOverlayBar(fragment: Fragment?,
                    overlay: Int = 0,
                    init: ComponentBar.() -> Unit): SectionBuilder {
    return buildBar(fragment) {
        configureBar(overlay, init, this)
    }
}

private fun configureBar(overlay: Int, init: ComponentBar.() -> Unit, bar: SectionBuilder) {
    bar.apply {
        addComponent { configureDefaultState(init, this) }
        // Assigned after the component is added; callers that pass no overlay get 0.
        position = overlay
    }
}

/**
 * The state name (tag) is set before the caller's init runs on this same component.
 */
private fun configureDefaultState(init: ComponentBar.() -> Unit, defaultState: ComponentBar) {
    defaultState.apply {
        // A fixed tag that names this component as the default state; components added through
        // buildBar alone do not receive it.
        tag = "top_bar_default_state"
        this.init()
    }
}
