package layout

import app.sysinfo.SystemUtils2
import feed.immersive.ImmersiveContract

/**
 * Sizes of the immersive video page, written from its callers (the comment sheet presenter):
 * the base height is the height of a 16:9 frame at full screen width, and the top offset is the
 * status bar height that the page keeps free at the top.
 */
object VideoSizeHelper {

    @JvmStatic
    fun getBaseHeight(): Int = ImmersiveContract.PlayerContract.aspectRatio.toInt()

    @JvmStatic
    fun getTopOffset(): Int = SystemUtils2.getStatusBarHeight()
}
