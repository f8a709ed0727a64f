package elrevan

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.netease.community.biz.reader.detail.views.elrevan.ElreVanContainerView
import com.netease.community.biz.reader.detail.views.elrevan.ElreVanWebPageFragment

/**
 * # ElreVanWebController
 *
 * 推荐游戏 WebView 页面控制器，负责在固定容器内挂载/移除 WebPage 子 Fragment。
 *
 * @param host        宿主 Fragment，提供 childFragmentManager
 * @param containerId WebFragment 挂载目标容器的 View ID
 * @param gameView    游戏容器 View，用于回调加载结果
 */
class ElreVanWebController(
    private val host: Fragment,
    private val containerId: Int,
    private val gameView: ElreVanContainerView,
) {

    /**
     * Holds the last URL that passed the blank check. Removing the fragment does not clear it.
     */
    private var currentUrl: String? = null

    // ========================================
    // Public API
    // ========================================

    /**
     * 加载 URL，将 [ElreVanWebPageFragment] 挂载到 [containerId]。
     *
     * - 若容器内已有旧 Fragment，先移除再添加新 Fragment
     * - URL 空/空白时直接回调 [ElreVanContainerView.onPageError]
     */
    fun loadUrl(url: String?) {
        // A null or blank URL only reports an error. The mounted fragment and currentUrl stay as
        // they were.
        if (url.isNullOrBlank()) {
            gameView.onPageError()
            return
        }
        currentUrl = url

        val fm = host.childFragmentManager

        // 1. 若已有旧 Fragment，先移除（避免重叠）
        val oldFragment = fm.findFragmentByTag(TAG_WEB_FRAGMENT)
        if (oldFragment != null) {
            fm.beginTransaction()
                .remove(oldFragment)
                .commitAllowingStateLoss()
            // Runs the removal now, so the old fragment is gone before a new one is added under
            // the same tag and container.
            fm.executePendingTransactions()
        }

        // 2. 创建并挂载新 Fragment
        val fragment = ElreVanWebPageFragment().apply {
            setContainerView(gameView)
            arguments = Bundle().apply {
                putString("param_url", url)
            }
        }
        // This add is queued, not run at once. commitAllowingStateLoss does not throw after the
        // host saved its state, but the change may not survive a restore.
        fm.beginTransaction()
            .add(containerId, fragment, TAG_WEB_FRAGMENT)
            .commitAllowingStateLoss()
    }

    /**
     * 移除已挂载的 [ElreVanWebPageFragment]。
     */
    fun removeWebFragment() {
        val fm = host.childFragmentManager
        val fragment = fm.findFragmentByTag(TAG_WEB_FRAGMENT) ?: return
        // Queued removal with no executePendingTransactions, so findFragmentByTag can still return
        // it until the queue runs.
        fm.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }

    /** 获取当前加载的 URL */
    fun getCurrentUrl(): String? = currentUrl

    companion object {
        /** WebFragment 的固定 tag */
        private const val TAG_WEB_FRAGMENT = "rec_game_web_fragment"
    }
}
