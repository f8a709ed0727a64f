/*
 * Collects the rows of a top bar in the order addComponent is called; each row is a fresh
 * ComponentBar configured by its init block.
 */
package topbar

import androidx.fragment.app.Fragment

class SectionBuilder(val fragment: Fragment?) : CellBase() {
    var components = ArrayList<ComponentSection>()
        private set
    var position: Int = 0

    fun addComponent(init: ComponentSection.ComponentBar.() -> Unit) {
        components.add(ComponentSection.ComponentBar().apply(init))
    }
}
