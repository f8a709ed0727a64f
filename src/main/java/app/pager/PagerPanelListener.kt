/*
 * Adds pager callbacks to PanelListener; getCurrentPage defaults to -1.
 */
package app.pager

interface PagerPanelListener : PanelListener {

    fun getCurrentPage(): Int {
        return -1
    }

    fun onPageScrolled(positionOffset: Float, positionOffsetPixels: Int) = Unit
}
