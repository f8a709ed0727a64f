/*
 * Specializes GalroNoPresenter for an immersive host. getReferId2 ignores the news item and
 * returns the post id from ServiceLocator's params, and getFromTag returns a fixed tag string.
 */
package app.immersive4;

import androidx.annotation.NonNull;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import feed.immersive.ImmersiveContract;

public class ImmersiveCommentVideo extends GalroNoPresenter {
    public ImmersiveCommentVideo(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    @Override
    protected String getReferId2(@NonNull NewsItemBean newsItemBean) {
        return ServiceLocator.getInstance().getParams().getPostid();
    }

    @Override
    protected String getFromTag() {
        return "沉浸页评论视频";
    }
}
