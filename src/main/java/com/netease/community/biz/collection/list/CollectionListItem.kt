package com.netease.community.biz.collection.list

import com.netease.community.biz.collection.CollectionInfoBean

/**
 * Row model. areContentsTheSame uses data class equality, so a change in any field counts as a
 * content change.
 */
data class CollectionListItem(
    val collectionInfo: CollectionInfoBean,
    val isSortMode: Boolean,
    val isSelectMode: Boolean,
    val isChecked: Boolean
){
   // Only true in select mode, when the remaining content count is exactly 0
   val isContentExhausted: Boolean
       get() {
           return if (isSelectMode) {
               collectionInfo.remainingContentNum == 0
           } else {
               false
           }
       }
}
