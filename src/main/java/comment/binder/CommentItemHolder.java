/*
 * Binds a top-level comment row by handing each part of the layout, from avatar and name through
 * text, badge, score, interaction area, voice playback and sync card, to CommentItemBinder. The
 * setters only store per-holder settings that setData2 reads, so they must be called before
 * binding to take effect. A comment whose id matches the stored highlight id is flashed at most
 * once per holder. The holder also acts as a VideoItem, so a player can find its icon and video
 * info.
 */
package comment.binder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.bean.CommentResponseBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.card.holder.BaseViewHolder;
import feed.callback.ViewLifecycleListener;
import comment.base.CommentItemActionListener;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;
import app.video.model.VideoItem;

/**
 * 评论holder。
 */
public class CommentItemHolder extends BaseViewHolder<CommentItemBean> implements VideoItem {

    private CommentItemActionListener listener;
    private CommentResponseBean.ReaderThreadInfo threadInfo;
    private String threadId;
    /**
     * Range values passed unchanged to the sync card binder.
     */
    private int syncFirst, syncSecond;
    private boolean showAll;
    private int highlightPosition;
    private ViewLifecycleListener threadListener;
    private String filterTag;
    private String highlightId;
    private boolean highlighted;
    /**
     * Set once the flash has run; nothing here clears it, so each holder flashes at most once.
     */
    private boolean highlightShown;

    public CommentItemHolder(ImageSession session, ViewGroup parent) {
        super(session, parent, AppLayouts.biz_comment_item_holder_layout);
    }

    public CommentItemHolder setListener(CommentItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    public CommentItemHolder setShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    public BaseViewHolder setThreadListener(ViewLifecycleListener listener) {
        threadListener = listener;
        return this;
    }

    public CommentItemHolder setThreadId(String id) {
        this.threadId = id;
        return this;
    }

    /**
     * Adapter position at which the user name is drawn highlighted; setData2 compares it with
     * getPosition2.
     */
    public CommentItemHolder setPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
        return this;
    }

    public CommentItemHolder setSyncRange(int first, int second) {
        syncFirst = first;
        syncSecond = second;
        return this;
    }

    public CommentItemHolder setThreadInfo(CommentResponseBean.ReaderThreadInfo readerInfo) {
        this.threadInfo = readerInfo;
        return this;
    }

    public CommentItemHolder setFilterTag(String filterTag) {
        this.filterTag = filterTag;
        return this;
    }

    public CommentItemHolder setHighlight(String id, boolean highlight) {
        highlightId = id;
        highlighted = highlight;
        return this;
    }

    @Override
    public void setData2(final CommentItemBean data) {
        super.setData2(data);
        CommentItemBinder.bindAvatar(this, data, listener, false);
        // The name is highlighted only when all three hold: the row sits at the stored position,
        // its comment id equals highlightId, and the filter tag is not "none". With a matching
        // position and id but filterTag "none", there is no highlight.
        final boolean highlight = getPosition2() == highlightPosition && DataUtils.isEqual(highlightId, data.getCommentId()) && !DataUtils.isEqual(filterTag, "none");
        CommentItemBinder.bindUserName(this, data, listener, highlight);
        // 点赞态
        CommentItemBinder.bindSupportView(this, data);
        // 楼层号和内容
        CommentItemBinder.bindComment(this, data, listener, threadInfo, new OnToggleListener() {
            @Override
            public void onToggle(boolean showAll) {
                // Runs when the text is expanded or collapsed. The bottom suffix is rebound with
                // the opposite flag, and the listener is read at that moment rather than captured
                // at bind.
                CommentItemBinder.bindBottomSuffix(CommentItemHolder.this, data, getListener(CommentItemHolder.this), !showAll);
            }
        });
        // 打赏图片
        CommentItemBinder.bindShineImage((NTESImageView2) findView(ViewIds.rewardTagView), data);
        // 大V铭牌
        CommentItemBinder.bindVerifyInfo(this, data);
        //评分的绑定
        CommentItemBinder.bindScoreObject(this, data);
        CommentItemBinder.bindInteraction(findView(ViewIds.comment_container), data, listener, threadInfo);
        // Once the flash has run, later binds set the header container background to the
        // transparent colour instead.
        if (highlighted && highlightShown) {
            // This check comes before the flash below, so the bind that starts the flash does not
            // take this branch.
            ThemeManager2.getInstance().setViewBackgroundDrawable(findView(ViewIds.biz_reader_comment_detail_header_container), ThemeManager2.getInstance().resolveColorStateList(getContext2(), ColorRes2.transparent).getDefaultColor());
        }
        // 评论高亮
        if (highlighted && !highlightShown && findView(ViewIds.biz_reader_comment_detail_header_container) != null && DataUtils.isEqual(data.getCommentId(), highlightId)) {
            // Flashes the comment container from the top-comment colour to transparent, with 3000
            // passed as the length. This needs the header container to exist and the comment id to
            // equal highlightId.
            CommentItemBinder.flashBackground(getContext2(), findView(ViewIds.comment_container), ThemeManager2.getInstance().resolveColorStateList(getContext2(), ColorRes2.biz_reader_detail_top_comment_bg).getDefaultColor(), ColorRes2.transparent, 3000);
            // Marks the flash as done, so later binds take the reset branch above instead of
            // flashing again.
            highlightShown = true;
        }
        // 声音播放
        CommentItemBinder.bindVoicePlay(this, data);

        // 同步卡
        if (data.getScoreObjInfo() != null && TextUtils.equals(data.getCommentId(), highlightId)) {
            // The sync card appears only for the matched comment that carries score-object info.
            // Every other bind hides it, so a rebound holder does not keep a card from a previous
            // comment.
            CommentItemBinder.bindSyncGuide(findView(ViewIds.sync_rec_view), data.getPostId(), data.getScoreObjInfo().getScoreObjId(), syncFirst, syncSecond, null, true);
        } else {
            ViewUtils.setGone(findView(ViewIds.sync_rec_view));
        }
    }

    static CommentItemActionListener getListener(CommentItemHolder holder) {
        return holder.listener;
    }

    /**
     * Fixed id and type values reported through VideoItem, the same as in the reply holder.
     */
    @Override
    public int getId() {
        return 16;
    }

    public void updateVideoPlayIcon(boolean isPlaying) {
        View icon = findView(ViewIds.video_play_icon);
        if (icon == null) {
            return;
        }
        // With no bound data or no valid video info the icon is removed from layout. Otherwise it
        // is hidden but keeps its space while playing, and shown when stopped.
        if (getData2() == null || !DataUtils.valid(getData2().getVideoInfo())) {
            icon.setVisibility(View.GONE);
            return;
        }
        icon.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public Object getData() {
        // Gives the player this comment's video info; setData2 must have run first.
        return getData2().getVideoInfo();
    }

    @Override
    public View getView() {
        // The player anchors to the geng_icon view.
        return findView(ViewIds.geng_icon);
    }

    @Override
    public int getType() {
        return 18;
    }
}
