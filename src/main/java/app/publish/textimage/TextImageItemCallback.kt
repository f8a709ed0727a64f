/*
 * Defines the callbacks for a text-image list: bindItem binds a bean at a position with a
 * load-more flag, and updateItem refreshes one.
 */
package app.publish.textimage

import com.netease.community.modules.publishnew.textimage.bean.TextImageListBean

/**
 * 文图列表条目回调接口
 */
interface TextImageItemCallback {
    fun bindItem(
        position: Int,
        bean: TextImageListBean,
        loadMore: Boolean
    )

    fun updateItem(
        position: Int,
        bean: TextImageListBean

    )
}
