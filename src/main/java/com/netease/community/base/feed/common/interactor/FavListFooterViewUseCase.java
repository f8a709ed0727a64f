/*
 * Feed footer use case for a favourites list. When the arguments flag "isHasFilterHidden" is set,
 * it turns the no-more footer into a clickable link that sends a clean request. onBindFooter
 * installs the link. clean sends the request, and on success clears the flag, puts the footer back
 * in the no-more state and lowers a count in InvalidNoteHelper by the number the server returns.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.common.base.view.ToastUtils;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import volley.VolleyManager;

import request.BodyRequest;
import request.helpers.ResponseCodeChecker;
import parser.TypedParser;
import app.net.volley.ResponseListener;
import request2.Request2;
import app.request2.RequestDefine;

import app.card.holder.BaseViewHolder;
import app.card.holder.FooterLoadingHolder;

import org.jetbrains.annotations.NotNull;

@ViperRoute("ListFooterView")
public class FavListFooterViewUseCase extends FeedListFooterViewUseCase {

    public FavListFooterViewUseCase(Context context, ActionDispatcher actionProxy) {
        super(context, actionProxy);
    }


    private void clean(){
        // The response is parsed into CleanResponseBean. On a success code the flag is cleared so
        // the next bind no longer adds the link, the footer is set to no-more, and the count is
        // reduced only when the response carries data. A failed code shows the server's message if
        // it has one, and a network error shows a fixed failure toast.
        Request2 request2 = RequestDefine.getSubscribeList();
        VolleyManager.addRequest(new BodyRequest<CleanResponseBean>(request2, new TypedParser(CleanResponseBean.class),
                new ResponseListener<CleanResponseBean>() {
                    @Override
                    public void onResponse(int what, CleanResponseBean response) {
                        if (ResponseCodeChecker.isSuccessNgCode(response)) {
                            ToastUtils.showToast(Core.context(), "清理成功");
                            if(getArguments() != null){
                                getArguments().putBoolean("isHasFilterHidden", false);
                            }
                            setFooterState(FooterState.NO_MORE);
                            if (response!=null && response.getData()!=null)
                                InvalidNoteHelper.INSTANCE.reduceRecCount(response.getData().getCount());
                        }else if(response != null && !TextUtils.isEmpty(response.getMsg())){
                            ToastUtils.showToast(Core.context(), response.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(int what, VolleyError error) {
                        ToastUtils.showToast(Core.context(), "清理失败");
                    }
                }));
    }
    @Override
    public void onBindFooter(BaseViewHolder<FooterData> viewHolder, FooterData data) {
        // The configured bind callback runs first, before the link is applied below.
        if (getParams().bindCallback != null) {
            getParams().bindCallback.call(viewHolder, data);
        }
        // With hidden filtered items, the no-more footer shows a link that cleans them
        if(getArguments() != null && getArguments().getBoolean("isHasFilterHidden")
                && viewHolder instanceof FooterLoadingHolder
                && data.getValue().name().equals(com.netease.newsreader.chat.base.list.FooterState.NO_MORE.name())){
            // The footer state is matched by enum name against NO_MORE. The span's click calls
            // clean; the retry listener is removed so a tap on the footer does not start a retry,
            // and link movement is enabled so the span can receive the click.
            SpannableString span = InvalidNoteHelper.INSTANCE.createSpan(getContext(),()-> {clean();},"");
            ((FooterLoadingHolder) viewHolder).setText2(span);
            ((FooterLoadingHolder) viewHolder).setRetryListener(null);
            ((FooterLoadingHolder) viewHolder).enableLinkMovement();
        }
    }

    @Override
    @NotNull
    public FooterParams defaultParam() {
        return new FooterParams();
    }
}
