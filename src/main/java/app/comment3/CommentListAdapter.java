/*
 * Turns a list of comment beans into RecyclerView holders: getItemType maps each bean to an int
 * view type, onCreateViewHolder builds the matching holder from values supplied through the
 * setters, and onBindBasicItemViewHolder tags comment views with exposure data. getItemType also
 * stores the id of the comment it last examined in lastCommentId. onCreateViewHolder reads that id
 * to decide highlighting, so the highlight choice depends on getItemType having run for an item
 * before its holder is created. Exposure positions count only top-level comments, and a reply is
 * reported at the position of the comment above it. Holders copy setter values once, when they are
 * created, so the setters should run before the list is shown.
 */
package app.comment3;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.bean.CommentOtherBean;
import com.netease.community.modules.comment.bean.CommentResponseBean;
import com.netease.community.modules.comment.bean.CommentSubFooterBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.wrapper.HolderTransformType;

import app.data.ListItemEventCell;
import app.data.ViewTagUtil;

import app.card.holder.BaseViewHolder;
import app.res.ColorRes2;
import app.theme.ThemeManager2;
import app.view.transform.HolderRules;

import comment.base.CommentItemActionListener;
import comment.binder.CommentClosedHolder;
import comment.binder.CommentEmptyHolder;
import comment.binder.CommentErrorHolder;
import comment.binder.CommentHeaderViewHolder;
import comment.binder.CommentItemHolder;
import comment.binder.CommentSubFooterHolder;
import comment.binder.CommentSubItemHolder;
import comment.binder.CommentXrayHolder;
import comment.binder.LoadMoreFooterHolder;
import comment.helper.CommentListHelper;
import app.comment.presenter.ReplyInputContract;

import feed.callback.ExposureTagKeys;
import feed.callback.ViewLifecycleListener;
import feed.immersive.ImmersiveContract;

import glide.mediastore.ImageSession;

import adapter.ListAdapter2;

import newslist.FeedItemGroup;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class CommentListAdapter extends ListAdapter2<IListBean, Pair<String, Map<String, Object>>> {

    /**
     * Receives each bound comment view for exposure tracking and is also passed to comment holders
     * as their thread listener. It may be null, in which case binding skips the attach step.
     */
    private final ViewLifecycleListener exposureListener;
    private CommentItemActionListener viewConfig;
    private String sourceId;
    private String selectedId;
    private String excludeId;
    /**
     * Set once the first comment holder whose lastCommentId matches selectedId or excludeId is
     * created, so every later holder gets a false highlight flag. reset() here does not clear it.
     */
    private boolean hasHighlight;
    private int height;
    private int spacing;
    private CommentResponseBean.ReaderThreadInfo readerThreadInfo;
    /**
     * Comment id of the last comment bean passed through getItemType, reply or not. It keeps its
     * previous value when getItemType sees a bean that is not a comment.
     */
    private String lastCommentId;
    private String tagId;
    private int width;
    private ImmersiveContract.ImmersiveHost actions;
    private ReplyInputContract replyConfig;
    private boolean showFooter;
    /**
     * Held weakly so setReplyConfig can reach the most recently created header without the adapter
     * keeping it alive. Each new header replaces the reference.
     */
    private WeakReference<CommentHeaderViewHolder> holderRef;
    /**
     * Construction time in milliseconds, as text. It is passed into every exposure list this
     * adapter builds, so all events from one adapter instance share the same value.
     */
    private final String sessionId = String.valueOf(System.currentTimeMillis());

    public CommentListAdapter(ImageSession session, ViewLifecycleListener listener) {
        super(session);
        exposureListener = listener;
    }

    /**
     * 计算listBeans中的评论数量
     *
     * @param limit     需要计算的数量
     */
    private int countCommentItems(int limit, List<IListBean> listBeans) {
        // Counts top-level (non-reply) comments at indices 0 to limit-1. The limit is clamped to
        // the list size, and a zero or negative limit gives 0. For example, beans [comment, reply,
        // comment, reply] with limit 3 checks indices 0 to 2 and returns 2.
        int realLimit = Math.min(limit, listBeans.size());
        int count = 0;
        for (int i = 0; i < realLimit; i++) {
            IListBean bean = listBeans.get(i);
            if (bean instanceof CommentItemBean) {
                if (!CommentListHelper.isReplyComment(bean)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取位于指定位置之前的上一个评论索引
     */
    private int findLastCommentIndex(int limit) {
        List<IListBean> listBeans = getItems();
        if (listBeans == null) {
            return -1;
        }
        // Starts at the index just below limit, clamped to the last index, and walks down to
        // return the first top-level comment found, or -1 if there is none. For example, [comment,
        // reply, reply] with limit 2 checks index 1 (a reply), then index 0, and returns 0.
        int realLimit = Math.min(limit - 1, listBeans.size() - 1);
        for (int i = realLimit; i >= 0; i--) {
            IListBean bean = listBeans.get(i);
            if (bean instanceof CommentItemBean) {
                if (!CommentListHelper.isReplyComment(bean)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Gives a comment's ordinal among top-level comments, passed through toAdapterPosition. A
     * top-level comment at position p gets the count of top-level comments before p. A reply first
     * jumps to the nearest top-level comment above it, so it shares that comment's value. For
     * example, in [comment, reply, comment, reply], position 2 counts indices 0 and 1 and gives 1,
     * and position 3 finds index 2, which also gives 1. If no parent comment is found or the list
     * is null, the raw position is converted instead.
     */
    private int computeRealPosition(int position, CommentItemBean bean) {
        // 根据实际评论bean与position计算出真实位置
        int realPosition = position;// 真实位置
        if (CommentListHelper.isReplyComment(bean)) {
            // 如果是回复评论，向上找一条原评论
            realPosition = findLastCommentIndex(realPosition);
        }
        List<IListBean> listBeans = getItems();
        if (realPosition < 0 || listBeans == null) {
            realPosition = toAdapterPosition(position);// 搜索不到则使用position
        } else {
            realPosition = toAdapterPosition(countCommentItems(realPosition, listBeans));
        }
        return realPosition;
    }

    /**
     * True for types 1, 2, 3, 5, 6, 8 and 9 only, so type 7 and unknown types are excluded.
     * Matching holders get the themed background on bind and the DO_NOT_TOUCH_ME transform type on
     * creation.
     */
    private boolean isAdapterViewType(int viewType) {
        return 5 == viewType
                || 8 == viewType
                || 9 == viewType
                || 6 == viewType
                || 1 == viewType
                || 2 == viewType
                || 3 == viewType;
    }

    @Override
    public void onBindBasicItemViewHolder(BaseViewHolder<IListBean> holder, int position) {
        super.onBindBasicItemViewHolder(holder, position);
        if (holder != null && isAdapterViewType(holder.getItemViewType())) {
            ThemeManager2.getInstance().setViewBackground(holder.getItemView(), ColorRes2.bee_BG_FF);
        }
        IListBean bean = holder.getData2();
        if (bean instanceof CommentItemBean) {
            CommentItemBean item = (CommentItemBean) bean;
            // Beans flagged as fake are bound without exposure data.
            if (!item.isFake()) {
                int realPosition = computeRealPosition(position, item);// 计算真实位置
                List<ListItemEventCell> eventList = CommentListHelper.buildExposureList(item
                        , sessionId
                        , realPosition);// 生成上报埋点列表信息
                if (!DataUtils.isEmpty(eventList)) {
                    // Only the first event of the list is tagged on the view. The view is attached
                    // to the exposure listener only when at least one event exists.
                    ViewTagUtil.setTag(ExposureTagKeys.COMMENT_ITEM, holder.getItemView(), eventList.get(0));// 绑定view和评论的上报数据
                    if (exposureListener != null) {
                        exposureListener.attachView(holder.getItemView());
                    }
                }
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ImageSession session, ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new CommentEmptyHolder(session, parent, false)
                        .setListener(viewConfig);
                break;
            case 6:
                holder = new CommentClosedHolder(session, parent, false)
                        .setListener(viewConfig);
                break;
            case 7:
                holder = new CommentXrayHolder(session, parent, false);
                break;
            case 2:
                holder = new CommentErrorHolder(session, parent, false)
                        .setListener(viewConfig);
                break;
            case 9:
                holder = new CommentSubFooterHolder(session, parent)
                        .setListener(viewConfig);
                break;
            case 5:// 评论
                // True when the comment most recently typed by getItemType is the selected or the
                // excluded one. Combined with hasHighlight, only the first matching holder created
                // receives a true highlight flag.
                boolean findThread = TextUtils.equals(selectedId, lastCommentId)
                        || TextUtils.equals(excludeId, lastCommentId);
                holder = new CommentItemHolder(session, parent)
                        .setListener(viewConfig)
                        .setThreadId(sourceId)
                        .setPosition(spacing)
                        .setHighlight(selectedId, !hasHighlight && findThread)
                        .setSyncRange(width, height)
                        .setFilterTag(tagId)
                        .setShowAll(showFooter)
                        .setThreadInfo(readerThreadInfo)
                        .setThreadListener(exposureListener);
                // Setting the flag after the holder is built means this holder keeps its flag and
                // every later comment holder gets false.
                if (findThread) {
                    hasHighlight = true;
                }
                break;
            case 8:// 回复
                // Reply holders use the same match and hasHighlight check but never set
                // hasHighlight, so they do not use up the single highlight.
                boolean findSubThread = TextUtils.equals(selectedId, lastCommentId)
                        || TextUtils.equals(excludeId, lastCommentId);
                holder = new CommentSubItemHolder(session, parent)
                        .setListener(viewConfig)
                        .setThread(selectedId, !hasHighlight && findSubThread)
                        .setShowAll(showFooter)
                        .setClickable(true)
                        .setThreadInfo(readerThreadInfo);
                break;
            case 3:
            // Type 3 and any unrecognised type get the load-more footer.
            default:
                holder = new LoadMoreFooterHolder(session, parent);
                break;
        }
        // Type 7 holders, and unknown types that fell to the default branch, keep their default
        // transform type.
        if (holder != null && isAdapterViewType(viewType)) {
            holder.setTransformType(HolderTransformType.DO_NOT_TOUCH_ME);
        }
        return holder;
    }

    @Override
    public BaseViewHolder<Pair<String, Map<String, Object>>> createHeaderViewHolder(ImageSession session, ViewGroup parent, int viewType) {
        CommentHeaderViewHolder holder = new CommentHeaderViewHolder(session, parent)
                .setPresenter(actions);
        holder.setVoteListener(replyConfig);
        // Only the latest header is reachable through this reference, and only while something
        // else still holds it.
        holderRef = new WeakReference<>(holder);
        return holder;
    }

    @Override
    public void refresh() {
        // Routes refresh to the base class's refreshAll.
        super.refreshAll();
    }

    @Override
    public void reset() {
        super.reset();
    }

    public CommentListAdapter setViewConfig(CommentItemActionListener viewConfig) {
        this.viewConfig = viewConfig;
        return this;
    }

    public CommentListAdapter setHeight(int height) {
        this.height = height;
        return this;
    }

    public CommentListAdapter setActions(ImmersiveContract.ImmersiveHost actions) {
        this.actions = actions;
        return this;
    }

    public CommentListAdapter setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public CommentListAdapter setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        return this;
    }

    public CommentListAdapter setReplyConfig(ReplyInputContract replyConfig) {
        this.replyConfig = replyConfig;
        // Also pushes the listener into the existing header holder if it is still reachable,
        // because createHeaderViewHolder only copies the value present when the header is created.
        if (holderRef != null) {
            CommentHeaderViewHolder holder = holderRef.get();
            if (holder != null) {
                holder.setVoteListener(replyConfig);
            }
        }
        return this;
    }

    public CommentListAdapter setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public CommentListAdapter setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    public void setReaderThreadInfo(CommentResponseBean.ReaderThreadInfo readerThreadInfo) {
        this.readerThreadInfo = readerThreadInfo;
    }

    public CommentListAdapter setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    @Override
    protected HolderRules createHolderRules() {
        return FeedItemGroup.create();
    }

    public CommentListAdapter setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        return this;
    }

    public CommentListAdapter setExcludeId(String excludeId) {
        this.excludeId = excludeId;
        return this;
    }

    @Override
    public int getItemType(int position) {
        IListBean bean = getItem(position);
        if (bean instanceof CommentItemBean) {
            // Recorded for every comment bean as a side effect, and read by onCreateViewHolder
            // when it builds the next holder.
            lastCommentId = ((CommentItemBean) bean).getCommentId();
            if (CommentListHelper.isReplyComment(bean)) {
                return 8;
            }
            return 5;
        } else if (bean instanceof CommentSubFooterBean) {
            return 9;
        } else if (bean instanceof CommentOtherBean) {
            // A string switch on a null type throws NullPointerException, so getType must not
            // return null. Strings that match no case fall through to type 3.
            switch (((CommentOtherBean) bean).getType()) {
                case "CLOSE":
                    return 6;
                case "EMPTY":
                    return 1;
                case "ERROR":
                    return 2;
                case "LOADING":
                    return 7;
            }
        }
        return 3;
    }
}
