/*
 * Callbacks a list footer raises for load-more retry and for clicks.
 */
package app.recycler2

interface FooterEventListener {
    /**
     * 滑动到底部加载更多/重试
     */
    fun onFooterRetry()

    /**
     * 点击footer回调，比如：无网重试
     */
    fun onFooterClick()
}
