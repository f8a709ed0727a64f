/*
 * Serves the avatar-pendant screen's presenter side over Volley. createListRequest builds a GET
 * whose parser keeps the list data only for a success code. Tapping a pendant updates the view's
 * selection and bottom button. The action button either opens an event page for an unowned event
 * pendant or posts a dress or take-off request. On a successful action the cached profile's
 * pendant is replaced or cleared and saved through ProfileManager. The view field is the only
 * state shared with the response listener.
 */
package com.netease.community.biz.pc.account.avatar_decoration;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.Pendant;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.account.bean.NGAvatarDecorationListResponse;
import com.netease.newsreader.common.account.bean.AvatarDecorationBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.ArrayList;
import java.util.List;

import app.config2.ApiPaths;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;
import app.util3.JsonUtils;
import http.NameValuePair;
import request.ConfiguredRequest;
import request.helpers.RequestFactory;
import request.helpers.ResponseCodeChecker;
import volley.VolleyManager;

/**
 * Loads the pendant list (GET) and dresses or takes off a pendant (POST pendantId + action,
 * 1 dress, 2 take off). A successful action is written into the cached profile, whose change the
 * screen observes; results that come after destroy() are dropped.
 */
public class DecorationPresenterImpl implements DecorationPresenter {
    private static final String PENDANT_LIST = ApiPaths.BASE_URL + "/pendant/list";
    private static final String PENDANT_ACTION = ApiPaths.BASE_URL + "/pendant/action";
    private static final int ACTION_DRESS = 1;
    private static final int ACTION_TAKE_OFF = 2;

    private DecorationView<DecorationPresenter> view;

    public DecorationPresenterImpl(DecorationView<DecorationPresenter> view) {
        this.view = view;
    }

    @Override
    public BaseRequest<NGAvatarDecorationListResponse.NGAvatarDecorationListBean> createListRequest() {
        // The parser returns the response's data only when the NG code is success and null
        // otherwise, so a refused answer reaches callers as null data rather than as an error.
        return new ConfiguredRequest<>(RequestFactory.getWithParams(PENDANT_LIST, null), text -> {
            NGAvatarDecorationListResponse response = JsonUtils.fromJson(text, NGAvatarDecorationListResponse.class);
            return ResponseCodeChecker.isSuccessNgCode(response) ? response.getData() : null;
        });
    }

    @Override
    public void onDecorationClick(AvatarDecorationBean decoration) {
        if (view == null) {
            return;
        }
        view.onDecorationSelected(decoration);
        // Selection comes first, then the button, so the button is restyled for the pendant just
        // selected.
        view.updateActionButton(decoration);
    }

    @Override
    public void onActionClick(AvatarDecorationBean decoration, boolean isCurrent) {
        // Without a view or a pendant id nothing is sent, since the request would name no pendant.
        if (view == null || decoration == null || TextUtils.isEmpty(decoration.getPendantId())) {
            return;
        }
        // An event pendant not owned yet is earned on its event page.
        if (AvatarDecorationBean.isEventType(decoration) && !AvatarDecorationBean.isOwned(decoration)) {
            // Opening needs the view's activity, so only a Fragment view with a non-empty skip URL
            // navigates; in every case of this branch no request is sent.
            if (view instanceof Fragment && !TextUtils.isEmpty(decoration.getSkipUrl())) {
                AppRouter.openUrl(((Fragment) view).getActivity(), decoration.getSkipUrl());
            }
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("pendantId", decoration.getPendantId()));
        // A worn pendant (isCurrent true) sends 2 and any other sends 1, so the same button
        // toggles between take-off and dress.
        params.add(new NameValuePair("action", String.valueOf(isCurrent ? ACTION_TAKE_OFF : ACTION_DRESS)));
        BaseRequest<BaseCodeMsgBean> request = new ConfiguredRequest<>(
                RequestFactory.buildPostParams(PENDANT_ACTION, params), BaseCodeMsgBean.class);
        request.setListener(new ResponseListener<BaseCodeMsgBean>() {
            @Override
            public void onResponse(int requestId, BaseCodeMsgBean response) {
                // view is read when the answer arrives, not when the request was made, so an
                // answer after destroy() is dropped.
                if (view == null) {
                    return;
                }
                boolean success = ResponseCodeChecker.isSuccessCode(response);
                if (success) {
                    ProfileData profile = ProfileManager.INSTANCE.getData();
                    // Take-off clears the profile pendant, while dressing stores its id, image URL
                    // and name; update() then saves the changed profile.
                    profile.setPendant(isCurrent ? null : new Pendant(decoration.getPendantId(),
                            decoration.getPendantUrl(), decoration.getPendantName()));
                    ProfileManager.INSTANCE.update(profile);
                    // Only dressing moves the worn mark; after a take-off the view learns the
                    // outcome from onDecorationActionDone alone.
                    if (!isCurrent) {
                        view.markDecorationWorn(decoration.getPendantId());
                    }
                }
                view.onDecorationActionDone(success, isCurrent);
            }

            @Override
            public void onErrorResponse(int requestId, VolleyError error) {
                if (view != null) {
                    view.onDecorationActionDone(false, isCurrent);
                }
            }
        });
        VolleyManager.addRequest(request);
    }

    @Override
    public void destroy() {
        view = null;
    }
}
