package layout

import app.res.DimenIds
import app.sysinfo.SystemUtils2
import com.netease.cm.core.Core
import feed.immersive.ImmersiveContract

/**
 * Sizes of the immersive video page, written from its callers (the comment sheet presenter):
 * the base height is the height of a 16:9 frame at full screen width, and the top offset is the
 * status bar height that the page keeps free at the top; the tip height is that of the switch tip
 * above the controls (ImmersiveSwitchGuide).
 */
object VideoSizeHelper {

    @JvmStatic
    fun getBaseHeight(): Int = ImmersiveContract.PlayerContract.aspectRatio.toInt()

    @JvmStatic
    fun getTopOffset(): Int = SystemUtils2.getStatusBarHeight()

    @JvmStatic
    fun getTipHeight(): Int = Core.context().resources.getDimensionPixelSize(DimenIds.biz_immersive_bottom_switch_tip_height)
}
