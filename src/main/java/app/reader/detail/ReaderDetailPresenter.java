/*
 * Drives a reader detail page: it builds the detail request from sourceId and channel, and
 * bindDetail stores the parsed ReaderDetailBean, shows it in the view, schedules a switches reset
 * on the main thread and records a view-history entry. The stored detail then backs the page
 * title, profile, share and report actions, and each of these returns quietly while no detail is
 * bound. The view is optional and detachView clears it, so every view call checks it for null. The
 * builder-style setters must run before createDataSource and before comment updates, because both
 * read sourceId.
 */
package app.reader.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.comment3.CommentUpdateCallback;
import app.config2.UrlConstants;
import app.feedback.FeedbackReporter;
import app.history2.ViewHistory;
import app.net.volley.BaseRequest;
import app.reader.ReaderDetailActions;
import app.request2.RequestDefine;
import app.util3.JsonUtils;
import analytics.GalaxyReporter;
import comment.helper.CommentListHelper;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;

import com.google.gson.reflect.TypeToken;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.bean.SwitchesBean;
import com.netease.community.biz.reader.detail.views.ReaderDetailView;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseDataBean;

public class ReaderDetailPresenter implements CommentUpdateCallback {

    private ReaderDetailView detailView;

    private ReaderDetailBean readerDetail;

    protected String channel;

    protected String sourceId;

    private int position;

    /**
     * Subclassing TypeToken keeps the full generic type BaseDataBean<ReaderDetailBean> for the
     * JSON parser, since Java erases type arguments at runtime.
     */
    private static class DetailDataTypeToken extends TypeToken<BaseDataBean<ReaderDetailBean>> {
    }


    private BaseDataBean<ReaderDetailBean> requestDetail(String responseStr) {
        return JsonUtils.fromJsonToken(responseStr, new DetailDataTypeToken());

    }

    /**
     * Pushes a newly constructed SwitchesBean, so that bean's defaults replace the view's current
     * switches; it runs from the main-thread post in refreshSwitchesLater.
     */
    private void resetSwitches() {
        if (detailView != null) {
            SwitchesBean switchesBean = new SwitchesBean();
            detailView.updateSwitches(switchesBean);
        }
    }


    private void reportRecImpression() {
        if (readerDetail == null) {
            return;
        }

        // A detail flagged by the special-code check has its history entry deleted instead of
        // added.
        if (ResponseCodeChecker.isSpecialCode(readerDetail)) {
            ViewHistory.deleteByContentId(readerDetail.getRecommendID());
            return;
        }

        // The title falls back from recTitle to viewpoint, and stays null when both are empty.
        String recTitle = null;
        if (!TextUtils.isEmpty(readerDetail.getRecTitle())) {
            recTitle = readerDetail.getRecTitle();
        } else if (!TextUtils.isEmpty(readerDetail.getViewpoint())) {
            recTitle = readerDetail.getViewpoint();
        }

        String imgSrc = "";
        int height = 0, width = 0;
        float videoRatio = 0;
        // The first image wins and supplies url, height and width while videoRatio stays 0;
        // without images the video cover and ratio are used and the sizes stay 0; with neither, an
        // empty url and all zeros are recorded.
        if (readerDetail.getImages() != null && !readerDetail.getImages().isEmpty()) {
            imgSrc = readerDetail.getImages().get(0).getUrl();
            height = readerDetail.getImages().get(0).getHeight();
            width = readerDetail.getImages().get(0).getWidth();
        } else if (readerDetail.getVideoInfo() != null) {
            imgSrc = readerDetail.getVideoInfo().getCover();
            videoRatio = readerDetail.getVideoInfo().getVideoRatio();
        }
        ViewHistory.addRecView(readerDetail.getRecommendID(), recTitle, imgSrc, videoRatio,
                height, width, readerDetail.getUser());
    }

    @Override
    public void onCommentUpdated(CommentItemBean bean) {
        // sourceId goes into the bean and also forms the cache key, and the stored position is
        // passed along, so both must be set before comments update.
        bean = CommentListHelper.applyRecommendId(bean, sourceId);
        Support.getInstance().getCacheProvider().notifyChangeDetailed("key_reader_comment_fake_" + sourceId, position, 0, bean);
    }

    public void setDetailView(ReaderDetailView detailView) {
        this.detailView = detailView;
    }


    public BaseRequest createDataSource() {
        return new ConfiguredRequest<>(RequestDefine.getPacketDetail(sourceId, channel), this::requestDetail);
    }

    public void detachView() {
        detailView = null;
    }

    public ReaderDetailBean getReaderDetail() {
        return readerDetail;
    }

    /**
     * The default title is returned unless a bound detail's skip type is exactly "recImg"; the
     * result also labels profile navigation and share reporting.
     */
    public String getPageTitle() {
        String pageTitle = "互动内容详情页";
        if (readerDetail != null && "recImg".equals(readerDetail.getSkipType())) {
            pageTitle = "图文详情页";
        }
        return pageTitle;
    }

    public void openUserProfile(Context context) {
        if (readerDetail == null || readerDetail.getUser() == null) {
            return;
        }
        AppRouter.openOwnProfile(context, readerDetail.getUser().getUserId(), readerDetail.getRecommendID(), getPageTitle());
    }

    public void shareRecommend(Context context) {
        if (readerDetail == null) {
            return;
        }
        String url = String.format(UrlConstants.readerPageUrl, readerDetail.getRecommendID());
        // Only "elreVan" gets the interactive label; every other skip type is reported as the
        // image-text type.
        FeedbackReporter.openContentReport(context, 1, readerDetail.getRecTitle(),
                "elreVan".equals(readerDetail.getSkipType()) ? "互动内容" : "图文",
                url, readerDetail.getRecommendID(), readerDetail.getContentType());
    }


    public void showLoading() {
        if (detailView != null) {
            detailView.setLoading(true);
        }

    }

    /**
     * @param detailBean bean是null代表是异常。
     */
    public void bindDetail(ReaderDetailBean detailBean, String msg, boolean isPaid) {
        // On the error path the view shows msg and its content is cleared, while any previously
        // bound detail is kept.
        if (detailBean == null) {
            if (detailView != null) {
                detailView.showErrorView(true, msg);
                detailView.setDetailContent(null);
            }
            return;
        }
        this.readerDetail = detailBean;

        if (detailView != null) {
            detailView.showDetail(detailBean, isPaid);
            detailView.onDetailShown();
            // The page renders once both the detail and the switches are in.
            refreshSwitchesLater();

            // This runs only while a view is attached, so a detail bound while detached is stored
            // but not recorded in history.
            reportRecImpression();
        }

    }


    public void refreshSwitchesLater() {
        if (detailView != null) {
            // Posting to the main looper delays the reset until after the current message;
            // resetSwitches checks the view again because it may be detached by then.
            new Handler(Looper.getMainLooper()).post(this::resetSwitches);
        }
    }


    public ReaderDetailPresenter setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public ReaderDetailPresenter setSourceId(String id) {
        this.sourceId = id;
        return this;
    }

    public ReaderDetailPresenter setPosition(int pos) {
        this.position = pos;
        return this;
    }

    /**
     * Needs both a detail and its user; after showing the share menu it reports the share entrance
     * with sourceId and the page title.
     */
    public void openRecommendDetail(FragmentActivity activity) {
        if (readerDetail == null || readerDetail.getUser() == null) {
            return;
        }
        ReaderDetailActions.showShareMenu(activity, readerDetail, null);
        GalaxyReporter.reportShareEntrance(sourceId, getPageTitle());
    }
}
