/*
 * Renders a horizontal strip of recommended agents under a header, in one of three styles chosen
 * from the bound data. A comment-side bean selects the video-detail style, a news item with the
 * RSS skip type selects the subscription style, and any other data gets the normal style. On each
 * bindView a RecomProvider is built from the data's primary and reserve agent lists. That provider
 * then supplies the displayed list, item keys, item layouts and per-item binding through the inner
 * adapter and view holder. Header, footer, theme, pull-to-more and analytics labels all branch on
 * the style, which is recomputed from getData() whenever it is needed.
 */
package com.netease.community.biz.feed.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.bean.VideoRelativeSubsWrapBean;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.NRCommentOtherBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.ugc.ReadAgent;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.ui.pullrecycler.HorizontalPullLayout;
import com.netease.newsreader.ui.pullrecycler.PullConfig;

import analytics.Analytics;
import callback.ListCallback;
import decoration.ListItemDecoration;
import exposure.ExposureData;
import com.netease.community.biz.feed.common.FeedItem;
import recom.RecomProvider;
import recomfactory.RecomProviderFactory;
import refresh.RefreshHelper;
import res.ResUtils;
import theme.ThemeManager;
import app.card.holder.BaseViewHolder;

import java.util.List;

public class ReaderListRecommendHolder extends RankTopicCache<IListBean, ReadAgent> {

    /**
     * Null-checked before each use. While it is null, bindView skips the refresh, the cancel click
     * sends no event, and the video-detail refresh id is empty.
     */
    private RefreshHelper refreshHelper;

    /**
     * Replaced on every bind by initRecommendHelper. getItemList, the adapter and the item holders
     * all read it, so they depend on bindView having run first.
     */
    private RecomProvider recomProvider;

    public ReaderListRecommendHolder(FeedItem feedItem, ViewGroup parent, ListCallback<IListBean> listCallback) {
        super(feedItem, parent, listCallback);
        // Clearing the row's own click listener leaves clicks to the header's more view and to the
        // individual agent items.
        itemView.setOnClickListener(null);
        // Only the bottom edge gets padding, the list item side padding, already in pixels. The
        // other edges stay at 0.
        getContainerView().setPadding(0, 0, 0, (int)
                ResUtils.getDimension(Core.context(), R.dimen.base_listitem_padding_left_right));
    }

    /**
     * Builds a new provider for this data from the primary list, the reserve list and the pull
     * layout, then sets that layout's pull ratio to 2.0.
     */
    private void initRecommendHelper(IListBean data) {
        recomProvider
                = RecomProviderFactory.create(getRecomAgents(data), getReserveRecomAgents(data), getPullLayout());
        getPullLayout().setPullRatio(2.0F);
    }

    /**
     * Picked per bind by getStyleType. It decides the header text, the click targets, the item
     * skip type, the page code and the analytics labels.
     */
    public enum StyleType {
        NORMAL,
        VIDEO_DETAIL_LIST_TYPE,
        RECOM_SUBS_LIST_TYPE
    }

    /**
     * Returns early when the binder callback or the more view is missing. Subscription style shows
     * the bean's special tip in a darker color, or a default string when the tip is empty, plus a
     * trailing icon with 6 padding. Normal style uses the callback's more text, or a default
     * string when that is empty. Video-detail style is left as is, because bindVideoDetail sets
     * its own text and icon.
     */
    private void bindMoreButton(final NewsItemBean bean, final StyleType type) {
        if (!DataUtils.valid(getBinderCallback())
                || !DataUtils.valid(getMoreView())) {
            return;
        }
        switch (type) {
            case RECOM_SUBS_LIST_TYPE:
                if (getMoreView() != null) {
                    if (TextUtils.isEmpty(bean.getSpecialtip())) {
                        getMoreView().setText(R.string.news_base_subs_daily_more_text);
                    } else {
                        getMoreView().setText(bean.getSpecialtip());
                        ThemeManager.getInstance().setTextColor(getMoreView(), R.color.milk_black99);
                    }
                }
                ThemeManager.getInstance().setTextDrawablesWithPadding(getMoreView(), 6, 0, 0, R.drawable.biz_reader_list_recommend_more_icon, 0);
                break;
            case NORMAL:
                String moreText = getBinderCallback().getMoreText(bean);
                if (TextUtils.isEmpty(moreText)) {
                    getMoreView().setText(R.string.biz_news_list_reader_recommend_reader_more);
                } else {
                    getMoreView().setText(moreText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same guard as bindMoreButton. When the bean title (subscription) or the callback
     * title (normal) is empty, a string resource is shown instead. Video-detail style is untouched
     * here.
     */
    private void bindTitle(NewsItemBean bean, StyleType type) {
        if (!DataUtils.valid(getBinderCallback())
                || !DataUtils.valid(getTitleView())) {
            return;
        }
        switch (type) {
            case RECOM_SUBS_LIST_TYPE:
                if (TextUtils.isEmpty(bean.getTitle())) {
                    getTitleView().setText(R.string.biz_news_list_subs_title);
                } else {
                    getTitleView().setText(bean.getTitle());
                }
                break;
            case NORMAL:
                if (TextUtils.isEmpty(getBinderCallback().getTitle(bean))) {
                    getTitleView().setText(R.string.biz_news_list_reader_recommend_reader_title);
                } else {
                    getTitleView().setText(getBinderCallback().getTitle(bean));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The more view's click listener captures the style at bind time. Subscription style then
     * opens through openSubsLink, normal style through openMoreLink, and video-detail style does
     * nothing.
     */
    private void bindSubsItem(final NewsItemBean bean, final StyleType type) {
        if (DataUtils.valid(getHeaderView())) {
            getHeaderView().setOnClickListener(null);
        }
        ThemeManager.getInstance().setViewBackground(getHeaderView(), R.color.milk_background);
        ThemeManager.getInstance().setTextDrawablesWithPadding(getMoreView(), 6, 0, 0, R.drawable.biz_reader_list_recommend_more_icon, 0);
        bindTitle(bean, type);
        bindMoreButton(bean, type);
        if (DataUtils.valid(getMoreView())) {
            getMoreView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case RECOM_SUBS_LIST_TYPE:
                            openSubsLink(bean);
                            break;
                        case NORMAL:
                            openMoreLink(bean);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Video-detail header: a fixed title resource and a cancel icon. A click reports
     * CODE_VIDEO_DETAIL_EVENT_CANCEL to the listener only when refreshHelper is set. The bluegrey
     * header background matches the list background that applyTheme gives this data type.
     */
    private void bindVideoDetail(NRCommentOtherBean bean) {
        if (DataUtils.valid(getTitleView())) {
            getTitleView().setText(R.string.biz_video_detail_recom_subs);
        }
        if (DataUtils.valid(getMoreView())) {
            ThemeManager.getInstance().setTextDrawablesWithPadding(getMoreView(), 6, 0, 0, R.drawable.biz_video_detail_recom_subs_cancel, 0);
            getMoreView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DataUtils.valid(refreshHelper)) {
                        getListener().onEvent(ReaderListRecommendHolder.this, CODE_VIDEO_DETAIL_EVENT_CANCEL);
                    }
                }
            });
        }
        ThemeManager.getInstance().setViewBackground(getHeaderView(), R.color.milk_bluegrey1);
    }

    @Override
    protected String getColumnName(IListBean data) {
        return "";
    }

    /**
     * Gives no pull-to-more for video-detail data, or when the primary list has fewer than four
     * agents. For example, 3 agents return null while 4 build a config. On pull, the style at that
     * moment picks the event: subscription sends CODE_NEWS_LIST_FULLLISTCLICK and normal sends
     * CODE_READER_LIST_FULLLISTCLICK, both tracking the same label. Video-detail style sends
     * nothing, and nothing is sent when there is no listener.
     */
    @Override
    protected PullConfig createPullConfig(IListBean data) {
        if (data instanceof NRCommentOtherBean) {
            return null;
        }
        List<ReadAgent> _data = getRecomAgents(data) == null ? null : getRecomAgents(data);
        if (!DataUtils.valid(_data) || _data.size() < 4) {
            return null;
        }
        PullConfig.Builder builder = new PullConfig.Builder(false);
        return builder.setOnMoreListener(new HorizontalPullLayout.OnMoreListener() {
            @Override
            public void onMore() {
                switch (getStyleType()) {
                    case RECOM_SUBS_LIST_TYPE:
                        if (getListener() != null) {
                            getListener().onEvent(ReaderListRecommendHolder.this, CODE_NEWS_LIST_FULLLISTCLICK);
                            Analytics.trackEvent("推荐用户-右侧-查看更多");
                        }
                        break;
                    case NORMAL:
                        if (getListener() != null) {
                            getListener().onEvent(ReaderListRecommendHolder.this, CODE_READER_LIST_FULLLISTCLICK);
                            Analytics.trackEvent("推荐用户-右侧-查看更多");
                        }
                        break;
                    default:
                        break;
                }
            }
        }).build();
    }

    /**
     * The check order matters: a comment bean is tested first. A news item with any other skip
     * type, and any other data type, falls through to NORMAL.
     */
    private StyleType getStyleType() {
        if (getData() instanceof NRCommentOtherBean) {
            return StyleType.VIDEO_DETAIL_LIST_TYPE;
        }
        if (getData() instanceof NewsItemBean && "NeteaseRss".equals(((NewsItemBean) getData()).getSkipType())) {
            return StyleType.RECOM_SUBS_LIST_TYPE;
        }
        return StyleType.NORMAL;
    }

    /**
     * Source tag for the item holders: a fixed label for video detail, the callback title for
     * normal style, and the news item's title for subscription style. Any other case gives an
     * empty string.
     */
    private String getStyleTitle() {
        if (getStyleType() == StyleType.VIDEO_DETAIL_LIST_TYPE) {
            return "推荐";
        }
        if (getStyleType() == StyleType.NORMAL) {
            return getBinderCallback().getTitle(getData());
        }
        if (getData() instanceof NewsItemBean) {
            return ((NewsItemBean) getData()).getTitle();
        }
        return "";
    }

    @Override
    protected boolean hasHeader(IListBean data) {
        return true;
    }

    /**
     * Item spacing uses the same side-padding dimension that the constructor applies as the
     * container's bottom padding.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new ListItemDecoration(ResUtils.getDimension(Core.context(), R.dimen.base_listitem_padding_left_right));
    }

    @Override
    protected RankTopicCache<IListBean, ReadAgent>.BaseAdapter createAdapter(String channelName) {
        // The style and tag are captured here when the adapter is made. bindView overwrites them
        // on every later bind.
        return new AgentAdapter(channelName, getStyleTitle(), getStyleType());
    }

    /**
     * For video-detail data whose payload is a VideoRelativeSubsWrapBean, the column id is the
     * video topic's tid. It is "" when the video or its topic is missing. All other data uses the
     * base column id.
     */
    @Override
    protected String getColumnId(IListBean data) {
        if (getStyleType() == StyleType.VIDEO_DETAIL_LIST_TYPE) {
            NRCommentOtherBean _data = (NRCommentOtherBean) data;
            if (_data.getOther() instanceof VideoRelativeSubsWrapBean) {
                BaseVideoBean bean
                        = ((VideoRelativeSubsWrapBean) ((NRCommentOtherBean) data).getOther()).getVideoEntity();
                return DataUtils.valid(bean) && DataUtils.valid(bean.getVideoTopic()) ? bean.getVideoTopic().getTid()
                        : "";
            }
        }
        return super.getColumnId(data);
    }

    @Override
    protected void bindFooter(IListBean data) {
        // The footer view is hidden before the base footer binding runs.
        findView(R.id.mine_subs_footer).setVisibility(View.GONE);
        super.bindFooter(data);
    }

    @Override
    protected void bindHeader(IListBean data) {
        // The base header binding comes first, then the style-specific binding. For video-detail
        // data, the exposure event is sent on every header bind.
        super.bindHeader(data);
        StyleType type = getStyleType();
        if (data instanceof NewsItemBean) {
            bindSubsItem((NewsItemBean) data, type);
        }
        if (data instanceof NRCommentOtherBean) {
            bindVideoDetail((NRCommentOtherBean) data);
            getListener().onEvent(ReaderListRecommendHolder.this, CODE_VIDEO_DETAIL_RECOM_EXPOSURE);
        }
    }

    @Override
    protected void applyTheme(IListBean data) {
        // The list background follows the data type, matching the header color that
        // bindVideoDetail or bindSubsItem sets.
        super.applyTheme(data);
        if (data instanceof NRCommentOtherBean) {
            ThemeManager.getInstance().setViewBackground(findView(R.id.news_horizontal_right_lottie_recycler), R.color.milk_bluegrey1);
        } else {
            ThemeManager.getInstance().setViewBackground(findView(R.id.news_horizontal_right_lottie_recycler), R.color.milk_background);
        }
    }

    @Override
    public void bindView(IListBean data) {
        // The provider is created before the base binding, so the list, keys and layouts it serves
        // belong to this data. Afterwards the current style and tag are pushed into the adapter,
        // because it may have been built with an earlier item's values.
        initRecommendHelper(data);
        super.bindView(data);
        if (refreshHelper != null) {
            refreshHelper.refresh();
        }
        if (getAdapter() instanceof AgentAdapter) {
            ((AgentAdapter) getAdapter()).setStyleType(getStyleType());
            ((AgentAdapter) getAdapter()).setSourceTag(getStyleTitle());
        }
    }

    @Override
    public String getRefreshId() {
        // Only the video-detail style takes its id from refreshHelper, falling back to "" while
        // that is null. The other styles use the base id.
        if (getStyleType() == StyleType.VIDEO_DETAIL_LIST_TYPE) {
            return refreshHelper != null ? refreshHelper.getRefreshId() : "";
        }
        return super.getRefreshId();
    }

    @Override
    protected List<ReadAgent> getItemList(IListBean data) {
        // The items shown come from the provider built in initRecommendHelper, not directly from
        // the data argument.
        return recomProvider.getDisplayAgents();
    }

    /**
     * The style and source tag are set at construction and updated by bindView. Each item holder
     * gets the tag that is current when it is created.
     */
    private class AgentAdapter extends RankTopicCache<IListBean, ReadAgent>.BaseAdapter {

        private String sourceTag;

        private StyleType styleType;

        public AgentAdapter(String channelId, String sourceTag, StyleType styleType) {
            super(channelId);
            this.sourceTag = sourceTag;
            this.styleType = styleType;
        }

        public void setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
        }

        public void setStyleType(StyleType styleType) {
            this.styleType = styleType;
        }

        /**
         * Returns 901 for the video-detail style and 900 for every other style. The result picks
         * the item layout and is also passed to each holder as its channel code.
         */
        private int getPageCode() {
            switch (styleType) {
                case VIDEO_DETAIL_LIST_TYPE:
                    return ITEM_START_HORIZONTAL_VIDEO_DETAIL_QUAN_READER_LIST;
                default:
                    return ITEM_START_HORIZONTAL_READER_LIST;
            }
        }

        @Override
        protected String getItemKey(ReadAgent bean) {
            // Item identity comes from the provider, so keys follow its way of reading agent ids.
            return recomProvider.getAgentId(bean);
        }

        @Override
        protected String getItemSkipType(ReadAgent bean) {
            // Each style gives its own fixed skip type, and normal style uses the default branch.
            switch (styleType) {
                case RECOM_SUBS_LIST_TYPE:
                    return "NeteaseRss";
                case VIDEO_DETAIL_LIST_TYPE:
                    return "author";
                default:
                    return "ReadAgentRss";
            }
        }

        @Override
        protected void reportItemClick(String clickId, String openLink, ExposureData exposureData) {
            // Video-detail clicks go straight to Analytics.trackItemClick instead of the base
            // report. The other styles keep the base behaviour.
            switch (styleType) {
                case VIDEO_DETAIL_LIST_TYPE:
                    Analytics.trackItemClick(clickId, openLink, exposureData);
                    break;
                default:
                    super.reportItemClick(clickId, openLink, exposureData);
                    break;
            }
        }

        @Override
        protected String getItemFrom(ReadAgent bean) {
            return "";
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The provider picks the layout id from the page code. The holder captures sourceTag
            // at creation, so a later setSourceTag does not change holders that already exist.
            return new AgentViewHolder(ReaderListRecommendHolder.this.getFeedItem(), parent,
                    recomProvider.getLayoutId(getPageCode()), sourceTag, getPageCode());
        }

        @Override
        protected void onItemClick(ReadAgent data, int position) {

        }
    }

    /**
     * Holds the page code as its channel code, along with the source tag.
     */
    private class AgentViewHolder extends BaseViewHolder<ReadAgent> {

        private String sourceTag;

        private int channelCode;


        public AgentViewHolder(FeedItem feedItem, ViewGroup parent, int layoutId, String sourceTag, int channelCode) {
            super(feedItem, parent, layoutId);
            this.sourceTag = sourceTag;
            this.channelCode = channelCode;
        }

        @Override
        public void bindView(ReadAgent data) {
            super.bindView(data);
            // The base binding runs first, then the provider fills the item views for this agent
            // using the channel code and tag.
            recomProvider.bindAgent(channelCode, this, data, sourceTag);
        }
    }

    /**
     * Opens the bean's extra link and tracks the top-right label only when the link is non-empty.
     * Otherwise the click does nothing.
     */
    private void openMoreLink(NewsItemBean bean) {
        if (!TextUtils.isEmpty(bean.getExtraLinkUrl())) {
            AppRouter.openUrl(getContext(), bean.getExtraLinkUrl());
            Analytics.trackEvent("推荐用户-右上角-查看更多");
        }
    }

    /**
     * Same as openMoreLink, except the link is tested with DataUtils.valid instead of
     * TextUtils.isEmpty.
     */
    private void openSubsLink(NewsItemBean bean) {
        if (DataUtils.valid(bean.getExtraLinkUrl())) {
            AppRouter.openUrl(getContext(), bean.getExtraLinkUrl());
            Analytics.trackEvent("推荐用户-右上角-查看更多");
        }
    }

    /**
     * The subscription casts hold because getStyleType gives that style only for NewsItemBean
     * data. For example, a subscription item with an empty title returns the fixed fallback label.
     * Normal style likewise falls back when the callback title is empty.
     */
    private String resolveHevSource() {
        StyleType styleType = getStyleType();
        if (styleType == StyleType.VIDEO_DETAIL_LIST_TYPE) {
            return "详情页Acme号";
        }
        if (styleType == StyleType.RECOM_SUBS_LIST_TYPE) {
            if (!TextUtils.isEmpty(((NewsItemBean) getData()).getTitle())) {
                return ((NewsItemBean) getData()).getTitle();
            }
            return "关注Acme号";
        }
        return !TextUtils.isEmpty(getBinderCallback().getTitle(getData())) ? getBinderCallback().getTitle(getData()) : "关注Acme号";
    }

    @Override
    public String getHevFrom() {
        return resolveHevSource();
    }

    /**
     * The primary agent list comes from the news item, or from the wrap bean inside a comment
     * bean. Any other data type gives null.
     */
    private List<ReadAgent> getRecomAgents(IListBean data) {
        if (data instanceof NewsItemBean) {
            return ((NewsItemBean) data).getRecomReadAgents();
        }
        if (data instanceof NRCommentOtherBean) {
            return ((VideoRelativeSubsWrapBean) ((NRCommentOtherBean) data).getOther()).getRecomList();
        }
        return null;
    }

    /**
     * Mirrors getRecomAgents for the reserve list: the news item's reserve agents, or the wrap
     * bean's backup list.
     */
    private List<ReadAgent> getReserveRecomAgents(IListBean data) {
        if (data instanceof NewsItemBean) {
            return ((NewsItemBean) data).getReserveRecomReadAgents();
        }
        if (data instanceof NRCommentOtherBean) {
            return ((VideoRelativeSubsWrapBean) ((NRCommentOtherBean) data).getOther()).getRecomBackupList();
        }
        return null;
    }


    /**
     * Event codes sent through the listener's onEvent. The first two are for pull-to-more, and the
     * last two are the video-detail exposure and cancel events.
     */
    private static final int CODE_NEWS_LIST_FULLLISTCLICK = 6011;

    private static final int CODE_READER_LIST_FULLLISTCLICK = 6012;

    private static final int CODE_VIDEO_DETAIL_RECOM_EXPOSURE = 5006;

    private static final int CODE_VIDEO_DETAIL_EVENT_CANCEL = 2026;

    /**
     * Page codes returned by getPageCode for layout lookup and item binding.
     */
    private static final int ITEM_START_HORIZONTAL_VIDEO_DETAIL_QUAN_READER_LIST = 901;

    private static final int ITEM_START_HORIZONTAL_READER_LIST = 900;
}
