/*
 * Drives the share sheet for an immersive feed item and handles its extra menu actions.
 * showResults builds an SnsSelectFragment whose interceptor sends each tapped tag to hasResult.
 * hasResult first closes open dialogs and then runs the action for the item. Share parameters are
 * built per platform by buildShareParam only when the sheet asks for them. The only state is
 * shareDialog: it is set when a sheet is built, guards showResults against a second sheet and is
 * cleared when clearResults dismisses it.
 */
package share5;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.share.DislikeManager;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.request.bean.BaseCodeBean;

import analytics.GalaxyReporter;
import app.request.util.ApiRequestHelper;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import netrequest.ResponseListener;
import app.reader.ReaderDetailActions;
import app.reader3.ReaderCallbackHolder;
import app.res.ResourceIds;
import app.share4.ShareParamFactory;
import app.storage.MemoryCache2;
import app.video.VideoSettings;

import java.util.ArrayList;

public class ShareMenuPresenter extends BaseImmersivePresenter implements ImmersiveContract.SearchContract {
    
    /**
     * The last built sheet. clearResults sets it to null only when it dismisses a sheet that is
     * showing.
     */
    private SnsSelectFragment shareDialog;

    public ShareMenuPresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    public Context getContext5() {
        return ServiceLocator.getActivity();
    }

    private boolean isDialogShowing(){
        return shareDialog != null && shareDialog.isDialogShowing();
    }

    @Override
    public void clearResults() {
        // Reader dialogs on the current activity are cleared first. The share sheet is dismissed
        // afterwards, and only if it is showing.
        if (getContext5() instanceof FragmentActivity) {
            ReaderCallbackHolder.getCallback().clearDialogs((androidx.fragment.app.FragmentActivity) getContext5());
        }
        if (!isDialogShowing()) {
            return;
        }
        shareDialog.dismissAllowingStateLoss();
        shareDialog = null;
    }

    @Override
    public boolean hasResult(String tag, IListBean data) {
        // Every tag closes the dialogs before its action runs, including tags that fall through to
        // the default branch and return false.
        clearResults();
        // An invalid tag or null data returns false and no action runs.
        if (!DataUtils.valid(tag) || data == null) {
            return false;
        }

        // Non-news items become null here. Most branches below then return true without acting.
        final NewsItemBean newsItemBean = data instanceof NewsItemBean ? (NewsItemBean) data : null;

        switch (tag) {
            case "comment_setting":
                if (newsItemBean == null) return true;
                ReaderDetailActions.openCommentSettings((FragmentActivity) ServiceLocator.getActivity(), newsItemBean.getRecommendId());
                return true;

            case "content_pin":
                if (newsItemBean == null) return true;
                ReaderDetailActions.pinContent(newsItemBean.getRecommendId());
                return true;


            case "content_un_pin":
                if (newsItemBean == null) return true;
                ReaderDetailActions.unpinContent(newsItemBean.getRecommendId());
                return true;

            case "permission_setting":
                if (newsItemBean == null) return true;
                ReaderDetailActions.openPermissionSettings((FragmentActivity) ServiceLocator.getActivity(), newsItemBean.getRecommendId(), newsItemBean, newsItemBean.getAllowDownload(), newsItemBean.getHasWaterMark());
                return true;

            case "edit":
                // The IP location is cached before the null check, so the key is always written.
                // It holds # when there is no news item or its location is empty.
                MemoryCache2.put("KEY_PUBLISH_SETTING_IP_ADDRESS_B4_EDIT", newsItemBean != null && !TextUtils.isEmpty(newsItemBean.getIpLocation()) ? newsItemBean.getIpLocation() : "#");
                if (newsItemBean == null) return true;
                PublishFlowManager.getInstance().startNewDraft(ServiceLocator.getActivity(), newsItemBean.getSkipId());
                return true;

            case "delete":
                // Unlike most other item actions here, there is no null check, so a non-news item
                // reaches showDeleteDialog as null.
                ReaderDetailActions.showDeleteDialog((FragmentActivity) ServiceLocator.getActivity(),null, newsItemBean);
                return true;

            case "auto_play_close":
            case "auto_play":
                // enable is the value before the flip. When it is true, the setting is now off,
                // and the turn-off hint and the first report label are used.
                boolean enable = VideoSettings.isAutoPlayNextEnabled();
                VideoSettings.setAutoPlayNextEnabled(!enable);
                String msg = Core.context().getResources().getString(enable ? ResourceIds.biz_video_auto_play_next_turn_off_hint : ResourceIds.biz_video_auto_play_next_turn_on_hint);
                ToastUtils.showToast(ServiceLocator.getActivity(), msg);
                // The video id is reported only when both the item and its video info are valid.
                GalaxyReporter.reportEntranceWithId(enable ? "\u5173\u95ed\u8fde\u64ad" : "\u6253\u5f00\u8fde\u64ad", DataUtils.valid(newsItemBean) && DataUtils.valid(newsItemBean.getVideoInfo())? newsItemBean.getVideoInfo().getVid() : "");
                return true;

            case "report": {
                BaseVideoBean videoDoc = newsItemBean != null ? newsItemBean.getVideoInfo() : null;
                if (videoDoc != null) {
                    // Prefers the video URL, and falls back to the video id when the URL is null
                    // or empty.
                    String vurl = !TextUtils.isEmpty(videoDoc.getVurl()) ? videoDoc.getVurl() : videoDoc.getVid();
                    ReaderCallbackHolder.getCallback().reportVideo(getContext5(), String.valueOf(videoDoc.getTitle()), vurl, newsItemBean.getContentId(), newsItemBean.getSkipType());
                }
                return true;
            }

            case "download_to_album":
                // newsItemBean is passed as is, so null reaches onSwipeItem for non-news data.
                ServiceLocator.getService(ImmersiveContract.SwipeContract.class).onSwipeItem(newsItemBean);
                return true;

            case "reduce_content":
                if (newsItemBean == null) return true;
                ApiRequestHelper.sendWithCallback(3, Core.context().getString(ResourceIds.biz_menu_reduce_content4),
                        newsItemBean.getSkipType(), newsItemBean.getSkipId(), new ResponseListener<BaseCodeBean>() {
                            @Override
                            public void onResponse(int statusCode, BaseCodeBean response) {
                                // Only the success path restores the player controls and shows the
                                // confirmation toast.
                                hideSheet();
                                ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.biz_read_recommend_nointrest_msg_1));
                            }

                            @Override
                            public void onErrorResponse(int statusCode, VolleyError error) {
                            }
                        });
                return true;

            case "dislike":
                if (newsItemBean == null) return true;
                DislikeManager.INSTANCE.showDislikeDialog((androidx.fragment.app.FragmentActivity) getContext5(), newsItemBean.getSkipId(), newsItemBean.getSkipType(), newsItemBean.getDalveTixDataList());
                return true;

            default:
                return false;
        }
    }

    private void hideSheet() {
        // Makes the player controls visible through the PlayerContract service.
        ServiceLocator.getService(ImmersiveContract.PlayerContract.class).setControlsVisible(true, false);
    }

    @Override
    public void showResults(ArrayList<String> sharePanelFuncList, IListBean data) {
        // Only one sheet at a time: a call while a sheet is showing does nothing and leaves the
        // caller's list unchanged.
        if (isDialogShowing()) {
            return;
        }
        SnsSelectFragment.Builder builder = new SnsSelectFragment.Builder()
                .setParamProvider((platform) -> buildShareParam(data, platform))
                .setInterceptor(new SnsSelectFragment.ShareInterceptor() {
                    @Override
                    public boolean shouldDismiss(String tag) {
                        // Each tapped tag goes through hasResult with this call's data, and its
                        // result is the interceptor's answer.
                        return hasResult(tag, data);
                    }
                });
        // Scheduled news items get no default types, no recent contacts and no make_card entry,
        // and use a fixed title. All other data gets defaults, recent contacts and make_card.
        if (data instanceof NewsItemBean && ((NewsItemBean) data).isScheduledIng()) {
            builder.setShowRecentContact(false);
            builder.setTitle(Core.context().getString(ResourceIds.biz_sns_normal_share_more));
        } else {
            builder.loadDefaultTypes();
            builder.setShowRecentContact(true);
            // Appends to the caller's own list, so the added entry stays in that list after the
            // call.
            sharePanelFuncList.add("make_card");
        }
        builder.addAllNormalTypes(sharePanelFuncList);
        // Stores the built sheet as the current one that isDialogShowing and clearResults check.
        shareDialog = builder.build((FragmentActivity) ServiceLocator.getActivity());
    }

    private static ShareParam buildShareParam(IListBean bean, String platform) {

        if (bean instanceof NewsItemBean) {
            NewsItemBean newsItemBean = (NewsItemBean) bean;
            // The page label depends on skip type: recMusicPhotos selects the first label, and any
            // other type selects the second.
            ShareParam param = ShareParamFactory.newsShareParam(newsItemBean, platform, "recMusicPhotos".equals(((NewsItemBean) bean).getSkipType()) ? "\u97f3\u4e50\u56fe\u96c6\u8be6\u60c5\u9875" : "\u89c6\u9891\u8be6\u60c5\u9875");
            return param;
        }
        // Non-news data gets null share parameters.
        return null;
    }
}
