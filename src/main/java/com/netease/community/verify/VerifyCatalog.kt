/*
 * Abstract item source that builds requests for the category list and for one category's verify
 * items.
 */
package com.netease.community.verify

import app.net.volley.BaseRequest

/*
 *  认证目录数据源：提供分类列表，以及按分类获取认证项
 */
abstract class VerifyCatalog : VerifyItemSource {
    abstract fun getCategories(): BaseRequest<List<ICategoryItem>>
    abstract fun getItemsByCategory(categoryCode: String?): BaseRequest<List<IVerifyItem>>
}
