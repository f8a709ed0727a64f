package app.drawer

import app.databinding.DrawerMenuBaseBinding

/**
 * 抽屉菜单控制器
 */

interface DrawerController {

    /**
     * Returns the drawer's view binding, not a state value, despite the name.
     */
    fun getDrawerState(): DrawerMenuBaseBinding

    fun openDrawer()

    fun closeDrawer()

    fun delayCloseDrawer(delay: Long = 300)

}
