package com.netease.community.biz.pc.account.avatar_decoration;

import com.netease.newsreader.common.account.bean.AvatarDecorationBean;

/**
 * View side of the avatar-pendant screen, driven by its presenter.
 */
public interface DecorationView<P> {

    void setPresenter(P presenter);

    /** The pendant the user tapped becomes the selection shown on the avatar and in the groups. */
    void onDecorationSelected(AvatarDecorationBean decoration);

    /** Highlights the pendant with this id in every group. */
    void selectDecoration(String pendantId);

    /** Marks the pendant with this id as the one worn, in every group. */
    void markDecorationWorn(String pendantId);

    /** Outcome of a dress (isActionCancel false) or take-off (true) request. */
    void onDecorationActionDone(boolean isSuccess, boolean isActionCancel);

    /** Shows the pendant on the avatar without changing the selection. */
    void previewDecoration(AvatarDecorationBean pendant);

    /** Restyles the bottom button for the selected pendant (null: nothing selected). */
    void updateActionButton(AvatarDecorationBean decoration);
}
