package app.drawer

import app.databinding.DrawerMenuBaseBinding

/**
 * 抽屉菜单控制器
 */

interface DrawerController {

    /**
     * Returns the drawer's view binding.
     */
    fun getDrawerBinding(): DrawerMenuBaseBinding

    fun openDrawer()

    fun closeDrawer()

    fun delayCloseDrawer(delay: Long = 300)

}
