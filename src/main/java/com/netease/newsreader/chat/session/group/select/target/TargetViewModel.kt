package com.netease.newsreader.chat.session.group.select.target

import com.netease.newsreader.chat.base.bean.ErrorCodeException
import com.netease.newsreader.chat.base.bean.NetResult
import com.netease.newsreader.chat.base.list.CommonListVM
import com.netease.newsreader.chat.base.list.FooterState
import com.netease.newsreader.chat.base.list.ListDataRepo
import com.netease.newsreader.chat.base.list.ListResult
import com.netease.newsreader.chat.base.list.RankTopicCache
import com.netease.newsreader.chat.base.list.RankTopicDataSource
import com.netease.newsreader.chat.session.group.select.target.bean.TargetUserInfo

class TargetViewModel : CommonListVM<TargetUserInfo, Unit>() {

    var mode = 0

    var listCursor = ""

    override fun idGetter(): ((TargetUserInfo) -> String)? {
        // Throws if getEncPassport() is null, which only a userInfo with no encPassport can give;
        // group and fallback entries are never null.
        return { it.encPassport!! }
    }

    override fun pageSize(): Int {
        return 20
    }

    fun refresh() {
        refreshData()
    }

    fun refreshData() {
        this.launch {
            this@TargetViewModel.fetchPage(RankTopicDataSource.Refresh, ::setStateOnNetSuccess) {
                onFetchFailed()
            }
        }
    }

    override fun wrapResult(listData: List<TargetUserInfo>): ListResult.Success<TargetUserInfo, Unit> {
        // Base wrapping applies only for non-zero mode, a footer not at NO_MORE and a non-empty
        // page; otherwise the page goes out with a null second value.
        return if (mode != 0 && dataRepo().footerState().value != FooterState.NO_MORE && listData.isNotEmpty()) {
            super.wrapResult(listData)
        } else {
            ListResult.Success(listData, null)
        }
    }

    override fun buildDataRepo(): ListDataRepo<TargetUserInfo, Unit> {
        return ListDataRepo(RankTopicCache(), { NetResult.Failure(ErrorCodeException()) }, ::currentListSize, {
            // mode 为 1 时用最后一项的游标翻页
            if (mode == 1) {
                lastItem()?.cursorStr
            } else {
                "0"
            }
        })
    }
}
