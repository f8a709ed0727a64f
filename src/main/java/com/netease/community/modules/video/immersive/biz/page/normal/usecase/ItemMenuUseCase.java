/*
 * Builds the action keys for an item's more-menu and reports them through the use case callback.
 * The list goes to onSuccess when DataUtils.valid accepts it, otherwise onError is called,
 * including when a rejected input makes the builder return null.
 */
package com.netease.community.modules.video.immersive.biz.page.normal.usecase;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;

import app.counter.Counter;
import app.news.permission.PermissionChecker;

import java.util.ArrayList;

public class ItemMenuUseCase extends UseCase<IListBean, ArrayList<String>> {

    @Override
    protected void executeUseCase(IListBean requestValues) {
        ArrayList<String> list = buildMenuActions(requestValues);
        if (DataUtils.valid(list)) {
            //SUCCESS
            getUseCaseCallback().onSuccess(list);
        } else {
            getUseCaseCallback().onError();
        }
    }

    private ArrayList<String> buildMenuActions(IListBean imageModel) {
        if (!DataUtils.valid(imageModel)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();

        // Only NewsItemBean inputs get entries; any other IListBean yields an empty list.
        if (imageModel instanceof NewsItemBean) {
            NewsItemBean newsItemBean = (NewsItemBean) imageModel;
            // Parsed as (a user is present and is the current user) or isMine(), so isMine() alone
            // selects the owner menu.
            if (newsItemBean.getUser() != null && ProfileManager.INSTANCE.isCurrentUser(newsItemBean.getUser().getUserId()) || newsItemBean.isMine()) {
                list.add("delete");
                if ((newsItemBean.getForbidEdit() != 1)) {
                    list.add("edit");
                }
                list.add("permission_setting");
                list.add("comment_setting");
                // Pin or unpin is offered only when getAnonymous() differs from Counter.increment;
                // a pin status of 1 selects unpin.
                if (newsItemBean.getAnonymous() != Counter.increment) {
                    if (newsItemBean.getPinStatus() == 1) {
                        list.add("content_un_pin");
                    } else {
                        list.add("content_pin");
                    }
                }
            } else {
                if (newsItemBean.getDalveTixDataList() != null) {
                    list.add("dislike");
                }
                list.add("report");
            }
            // Checked for owners and non-owners alike, so download_to_album is added last whenever
            // it is permitted.
            if (PermissionChecker.INSTANCE.canOperateNews(newsItemBean)) {
                list.add("download_to_album");
            }
        }

        return list;
    }
}
