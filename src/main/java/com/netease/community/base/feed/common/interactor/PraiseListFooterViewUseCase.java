/*
 * Footer use case for a list that may hide filtered items. When the arguments flag
 * "isHasFilterHidden" is set and the footer is in the NO_MORE state, binding puts a clickable span
 * into the footer text. Clicking it runs clean(), which sends a request. On success it clears the
 * flag and sets the footer to NO_MORE again, so later binds no longer show the span.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import app.request2.RequestDefine;
import request2.Request2;
import request.BodyRequest;
import app.net.volley.ResponseListener;
import parser.TypedParser;
import request.helpers.ResponseCodeChecker;
import volley.VolleyManager;

import app.card.holder.BaseViewHolder;
import app.card.holder.FooterLoadingHolder;

import org.jetbrains.annotations.NotNull;

@ViperRoute("ListFooterView")
public class PraiseListFooterViewUseCase extends FeedListFooterViewUseCase {

    public PraiseListFooterViewUseCase(Context context, ActionDispatcher mDispatcher) {
        super(context, mDispatcher);
    }

    /**
     * Sends the request built by RequestDefine.getMyPublish through Volley. A success NG code
     * shows a success toast, clears the flag and resets the footer. Any other code shows the
     * server message, but only when the response is non-null and its message is non-empty. A
     * network error shows a fixed failure toast.
     */
    private void clean(){
        Request2 request = RequestDefine.getMyPublish();
        VolleyManager.addRequest(new BodyRequest<>(request, new TypedParser(NGBaseDataBean.class), new ResponseListener<NGBaseDataBean>() {
            @Override
            public void onResponse(int statusCode, NGBaseDataBean response) {
                if (ResponseCodeChecker.isSuccessNgCode(response)) {
                    ToastUtils.showToast(Core.context(), "清理成功");
                    // getArguments returns null when the params are not a ParamsContainer, so the
                    // flag is only cleared when a Bundle exists.
                    if (getArguments() != null) {
                        getArguments().putBoolean("isHasFilterHidden", false);
                    }
                    setFooterState(FooterState.NO_MORE);
                } else {
                    if (null != response && !TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showToast(Core.context(), response.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(int statusCode, VolleyError error) {
                ToastUtils.showToast(Core.context(), "清理失败");
            }
        }));

    }

    @Override
    public void onBindFooter(BaseViewHolder<FooterData> holder, FooterData footerData) {
        // The caller-supplied bind callback runs first, so the span below replaces whatever text
        // it set.
        if (getParams().bindCallback != null) {
            getParams().bindCallback.call(holder, footerData);
        }
        // States are compared by enum name because the bound footer value and FooterState.NO_MORE
        // belong to two different FooterState types. All four conditions must hold; with the flag
        // unset, the footer keeps its normal binding.
        if (getArguments() != null && getArguments().getBoolean("isHasFilterHidden") && holder instanceof FooterLoadingHolder && footerData.getValue().name().equals(com.netease.newsreader.chat.base.list.FooterState.NO_MORE.name())) {
            SpannableString content = InvalidNoteHelper.INSTANCE.createSpan(getContext(),()->clean(),"");
            FooterLoadingHolder vh = (FooterLoadingHolder) holder;
            vh.setText2(content);
            // Clearing the retry listener stops a tap on the footer from triggering a retry, and
            // link movement lets the span receive the click that calls clean().
            vh.setRetryListener(null);
            vh.enableLinkMovement();
        }

    }

    /**
     * The base constructor calls this, so it returns plain default footer params without relying
     * on this class's state.
     */
    @NotNull
    @Override
    public FeedListFooterViewUseCase.FooterParams defaultParam() {
        return new FeedListFooterViewUseCase.FooterParams();
    }
}
