/*
 * Describes one top bar row. A ComponentBar holds a background color, a height and up to three
 * slot builders in the components map, one fixed key per slot, so each slot holds at most one
 * builder.
 */
package topbar

import androidx.annotation.ColorRes
import app.res.ColorRes2

sealed class ComponentSection : CellBase() {
    open val components = hashMapOf<String, TopBarBuilder>()

    class ComponentBar : ComponentSection() {
        @ColorRes
        var barColor: Int = ColorRes2.bee_BG_FF
        var barHeight: Int = 0

        inline fun addLeftComponent(init: TopBarBuilder.() -> Unit) {
            // Calling the same add method again replaces the earlier builder for that slot. The
            // tag is set before init runs, so init may override it.
            components["component_left"] = TopBarBuilder.SimpleTopBarBuilder().apply { tag = "component_left" }.apply(init)
        }

        inline fun addMiddleComponent(init: TopBarBuilder.() -> Unit) {
            components["component_middle"] = TopBarBuilder.SimpleTopBarBuilder().apply { tag = "component_middle" }.apply(init)
        }

        inline fun addRightComponent(init: TopBarBuilder.() -> Unit) {
            components["component_right"] = TopBarBuilder.SimpleTopBarBuilder().apply { tag = "component_right" }.apply(init)
        }
    }
}
