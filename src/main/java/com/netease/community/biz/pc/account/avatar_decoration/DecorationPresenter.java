package com.netease.community.biz.pc.account.avatar_decoration;

import com.netease.community.biz.pc.account.bean.NGAvatarDecorationListResponse;
import com.netease.newsreader.common.account.bean.AvatarDecorationBean;

import app.net.volley.BaseRequest;

/**
 * Presenter of the avatar-pendant screen: loads the pendant groups and dresses or takes off a
 * pendant.
 */
public interface DecorationPresenter {

    BaseRequest<NGAvatarDecorationListResponse.NGAvatarDecorationListBean> createListRequest();

    void onDecorationClick(AvatarDecorationBean decoration);

    /** isCurrent: the pendant is the one worn now, so the action takes it off. */
    void onActionClick(AvatarDecorationBean decoration, boolean isCurrent);

    void destroy();
}
