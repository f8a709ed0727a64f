/*
 * Binds one reply row inside a comment thread through CommentItemBinder, like the top-level
 * comment holder but without the reward image or the sync card. The setters store per-holder
 * options that setData2 reads, so they must run before binding. When flashing is on and the
 * reply's id equals the stored thread id, the header container flashes once, and later binds paint
 * it with the milk background. The holder also exposes its video info and icon as a VideoItem.
 */
package comment.binder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.bean.CommentResponseBean;

import app.card.holder.BaseViewHolder;
import comment.base.CommentItemActionListener;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.video.model.VideoItem;

public class CommentSubItemHolder extends BaseViewHolder<CommentItemBean> implements VideoItem {

    private CommentItemActionListener listener;
    private CommentResponseBean.ReaderThreadInfo threadInfo;
    private String threadId;
    private boolean showAll;
    private boolean highlighted;
    private boolean showHeader;
    private boolean clickable;

    public CommentSubItemHolder(ImageSession session, ViewGroup parent) {
        super(session, parent, AppLayouts.biz_comment_sub_item_holder_layout);
    }

    public CommentSubItemHolder setListener(CommentItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    public CommentSubItemHolder setShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    /**
     * The id names the reply to flash, and flash turns highlighting on for this holder.
     */
    public CommentSubItemHolder setThread(String id, boolean flash) {
        this.threadId = id;
        highlighted = flash;
        return this;
    }

    public CommentSubItemHolder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public CommentSubItemHolder setThreadInfo(CommentResponseBean.ReaderThreadInfo readerInfo) {
        this.threadInfo = readerInfo;
        return this;
    }

    @Override
    public void setData2(final CommentItemBean bean) {
        super.setData2(bean);
        // The whole row gets a click handler only when clickable is set; that handler sends the
        // reply to onLikeClick.
        if (clickable) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CommentSubItemHolder.this) != null) {
                        getListener(CommentSubItemHolder.this).onLikeClick(CommentSubItemHolder.this, bean);
                    }
                }
            });
        }
        CommentItemBinder.bindAvatar(this, bean, listener, true);
        CommentItemBinder.bindUserName(this, bean, listener, false);
        // 点赞态
        CommentItemBinder.bindSupportView(this, bean);
        // 楼层号和内容
        CommentItemBinder.bindComment(this, bean, listener, threadInfo, new OnToggleListener() {
            @Override
            public void onToggle(boolean showAll) {
                // The bottom suffix is rebound with the opposite of the toggle's value, using the
                // listener that is current at toggle time.
                CommentItemBinder.bindBottomSuffix(CommentSubItemHolder.this, bean, getListener(CommentSubItemHolder.this), !showAll);
            }
        });
        // 大V铭牌
        CommentItemBinder.bindVerifyInfo(this, bean);
        //评分的绑定
        CommentItemBinder.bindScoreObject(this, bean);
        // Unlike the top-level holder, the interaction area here is the whole row view.
        CommentItemBinder.bindInteraction(itemView, bean, listener, threadInfo);
        //声音播放
        CommentItemBinder.bindVoicePlay(this, bean);
        if (highlighted && showHeader) {
            // This check comes before the flash check, so it only affects binds after the flash
            // has started.
            ThemeManager2.getInstance().setViewBackgroundDrawable(findView(ViewIds.biz_reader_comment_detail_header_container), ThemeManager2.getInstance().resolveColorStateList(getContext2(), ColorRes2.milk_background).getDefaultColor());
        }
        // 回复高亮
        if (highlighted && !showHeader && findView(ViewIds.biz_reader_comment_detail_header_container) != null && DataUtils.isEqual(threadId, bean.getCommentId())) {
            // Flashes the header container from the top-comment colour back to the milk
            // background, with 3000 passed as the length.
            CommentItemBinder.flashBackground(getContext2(), findView(ViewIds.biz_reader_comment_detail_header_container), ThemeManager2.getInstance().resolveColorStateList(getContext2(), ColorRes2.biz_reader_detail_top_comment_bg).getDefaultColor(), ColorRes2.milk_background, 3000);
            // Recorded so this holder never flashes again; nothing here resets it.
            showHeader = true;
        }
    }

    static CommentItemActionListener getListener(CommentSubItemHolder holder) {
        return holder.listener;
    }

    /**
     * Same rule as the top-level holder: the icon is removed when there is no valid video, hidden
     * but keeping its space while playing, and shown otherwise.
     */
    public void updateVideoPlayIcon(boolean isPlaying) {
        View icon = findView(ViewIds.video_play_icon);
        if (icon == null) {
            return;
        }
        if (getData2() == null || !DataUtils.valid(getData2().getVideoInfo())) {
            icon.setVisibility(View.GONE);
            return;
        }
        icon.setVisibility(isPlaying ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public Object getData() {
        return getData2().getVideoInfo();
    }

    @Override
    public View getView() {
        return findView(ViewIds.geng_icon);
    }

    /**
     * Same fixed VideoItem type and id values as the top-level comment holder.
     */
    @Override
    public int getType() {
        return 18;
    }

    @Override
    public int getId() {
        return 16;
    }
}
