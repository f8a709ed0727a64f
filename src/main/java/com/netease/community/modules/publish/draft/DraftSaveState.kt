/*
 * Sealed list item for a draft save result: Success also carries the save timestamp, while Fail
 * carries only the publish id.
 */
package com.netease.community.modules.publish.draft

import com.netease.newsreader.common.base.list.IListBean

sealed class DraftSaveState(val publishId: String?) : IListBean {

    class Success(publishId: String?,val timestamp:Long) :DraftSaveState(publishId)
    class Fail(publishId: String?):DraftSaveState(publishId)
}
