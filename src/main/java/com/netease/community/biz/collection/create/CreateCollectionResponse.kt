/*
 * Holds the result of creating a collection: the new collection's info and a validRecNum that
 * defaults to 0 but may be null.
 */
package com.netease.community.biz.collection.create

import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.newsreader.common.base.list.IListBean

data class CreateCollectionResponse(
    var validRecNum: Int? = 0,
    var collectionInfo: CollectionInfoBean
) : IListBean
