/*
 * Fills the sub-card block of a system message card. bind inflates the card, then shows either a
 * title header or a user header, and then picks one content layout by show style. The "doc2" style
 * shows a digest with an image. The "doc0" style shows the article titles in a vertical list, and
 * any other style hides both content layouts. The list adapter is created on first use and kept in
 * a field, so later binds reuse it and only swap its click listener and items. applyTheme colours
 * the same views that bind fills.
 */
package app.chat.sysmsg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import glide.mediastore.ImageSession;

import theme.ThemeManager;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import functional.Action0;

import app.bridge3.CommonUiHelper;
import app.touch.ViewUtils;
import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;
import adapter.EmojiBaseAdapter;
import highlight.ReaderDataAdapterBase;
import app.theme.ThemeSetter;

/**
 * 子卡板块
 */
public class SubCardComponent extends BaseComponent<InstantMessageContentBean.SystemMessage.SubCardCompBean> {
    public SubCardComponent(View view, ImageSession imageSession, View.OnLongClickListener longClickListener) {
        super(view, imageSession, longClickListener);
    }

    /**
     * Each view is looked up by a container id plus a child id. This lets the shared child id
     * tv_title resolve to the title header in one call and to the picture content text in another.
     */
    @Override
    public void applyTheme() {
        ThemeSetter setter = ThemeManager.getInstance();
        setter.setTextColor(findNestedView(ViewIds.comp_sub_card_title, ViewIds.tv_title), ColorRes2.bee_Black33);
        setter.setTextColor(findNestedView(ViewIds.comp_sub_card_user, ViewIds.tv_username), ColorRes2.bee_Black33);
        ImageView divider = findView(ViewIds.divider);
        setter.setImageDrawable(divider, DrawableIds.base_list_divider_drawable);
        setter.setTextColor(findNestedView(ViewIds.comp_sub_card_content_normal, ViewIds.tv_title), ColorRes2.bee_Black33);
        setter.setViewBackgroundDrawable(findNestedView(ViewIds.comp_sub_card, ViewIds.content_container), DrawableIds.biz_im_system_message_sub_card_bg);
    }

    @Override
    public void bind(InstantMessageContentBean.SystemMessage.SubCardCompBean data, Action0 doubleTap) {
        if (!inflateComponent(data, ViewIds.stub_sub_card, ViewIds.comp_sub_card)) {
            return;
        }
        // 优先显示标题
        if (!TextUtils.isEmpty(data.getTitle()) && hasComponent(ViewIds.stub_sub_card_title, ViewIds.comp_sub_card_title)) {
            // The two headers exclude each other. A non-empty title whose sub-block can be
            // inflated wins and hides the user header. The user header is tried only when that
            // fails.
            ViewUtils.setGone(getInflatedView(), ViewIds.comp_sub_card_user);
            ViewUtils.show(getInflatedView(), ViewIds.comp_sub_card_title);
            MyTextView titleTv = findNestedView(ViewIds.comp_sub_card_title, ViewIds.tv_title);
            ViewUtils.setText(titleTv, data.getTitle());
            // The tag is added only when the label passes DataUtils.valid. setTagInfo receives the
            // title text as well, so it can rebuild the tagged title.
            if (DataUtils.valid(data.getLabel())) {
                // 标题要加标签
                CommonUiHelper.setTagInfo(titleTv, data.getLabel(), data.getTitle());
            }
        } else if (!TextUtils.isEmpty(data.getUsername()) && hasComponent(ViewIds.stub_sub_card_user, ViewIds.comp_sub_card_user)) {
            ViewUtils.setGone(getInflatedView(), ViewIds.comp_sub_card_title);
            ViewUtils.show(getInflatedView(), ViewIds.comp_sub_card_user);
            ViewUtils.setText(findNestedView(ViewIds.comp_sub_card_user, ViewIds.tv_username), data.getUsername());
            NTESImageView2 uavtar = findNestedView(ViewIds.comp_sub_card_user, ViewIds.iv_avatar);
            // The avatar is hidden when the icon string is empty and also when no avatar view
            // exists.
            if (uavtar != null && !TextUtils.isEmpty(data.getIcon())) {
                uavtar.loadImage(getDataContext(), data.getIcon());
                ViewUtils.show(uavtar);
            } else {
                ViewUtils.setGone(uavtar);
            }
        }
        // These checks run after the branch above. So an empty title or username always hides its
        // header, even when neither branch ran; with both empty, both headers are gone.
        if (TextUtils.isEmpty(data.getTitle())) {
            ViewUtils.setGone(getInflatedView(), ViewIds.comp_sub_card_title);
        }
        if (TextUtils.isEmpty(data.getUsername())) {
            ViewUtils.setGone(getInflatedView(), ViewIds.comp_sub_card_user);
        }
        // equalsIgnoreCase is called on the literal, so a null style matches neither value and
        // falls to the last branch.
        String style = data.getShowStyle();
        if ("doc2".equalsIgnoreCase(style)) {
            // 有图样式
            if (hasComponent(ViewIds.stub_sub_card_content_normal, ViewIds.comp_sub_card_content_normal)) {
                // Each style branch hides the other content layout, so at most one is visible.
                ViewUtils.setGone(getInflatedView(), ViewIds.comp_sub_card_content_none_pic);
                ViewUtils.show(getInflatedView(), ViewIds.comp_sub_card_content_normal);
                ViewUtils.setText(findNestedView(ViewIds.comp_sub_card_content_normal, ViewIds.tv_title), data.getDigest());
                NTESImageView2 image = findNestedView(ViewIds.comp_sub_card_content_normal, ViewIds.iv_image);
                if (image != null) {
                    image.loadImage(getDataContext(), data.getImgsrc());
                }
                // The extra view is looked up through findView on the whole card rather than
                // inside the content block.
                updateExtraVisibility(findView(ViewIds.extra_content), data);
                CommonUiHelper.displayImage(findView(ViewIds.video_play_indicator), data, new ReaderDataAdapterBase<InstantMessageContentBean.SystemMessage.SubCardCompBean>() {
                    @Override
                    public String getInteractionType(InstantMessageContentBean.SystemMessage.SubCardCompBean item) {
                        // The bound card's skipType is its interaction type, whatever item is passed in;
                        // "video" shows the play icon.
                        return data.getSkipType();
                    }
                }, 3);
            }
        } else if ("doc0".equalsIgnoreCase(style)) {
            if (hasComponent(ViewIds.stub_sub_card_content_none_pic, ViewIds.comp_sub_card_content_none_pic)) {
                ViewUtils.setGone(getInflatedView(), ViewIds.comp_sub_card_content_normal);
                ViewUtils.show(getInflatedView(), ViewIds.comp_sub_card_content_none_pic);
                // The layout manager is set anew on every "doc0" bind, while the adapter below is
                // the one cached in the field.
                RecyclerView recyclerView = findNestedView(ViewIds.comp_sub_card_content_none_pic, ViewIds.recycler_view_items);
                if (recyclerView != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getInflatedView().getContext(), RecyclerView.VERTICAL, false));
                    EmojiBaseAdapter<String, Void, Void> adapter = getAdapter();
                    // The listener is replaced on each bind. A row click therefore runs the action
                    // passed to the latest bind, and does nothing when that action is null.
                    adapter.setOnItemEventListener(new OnItemEventListener() {
                        @Override
                        public void onItemChildEvent(BaseViewHolder holder, Object item, int childEventId) {

                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, int position) {
                            if (doubleTap != null) {
                                doubleTap.call();
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    // Each article title string becomes one row.
                    adapter.setItems(data.getArticleTitles(), true);
                }
            }
        } else {
            // Any other style, including null, shows no content layout.
            ViewUtils.setGone(getInflatedView(), ViewIds.comp_sub_card_content_normal);
            ViewUtils.setGone(getInflatedView(), ViewIds.comp_sub_card_content_none_pic);
        }
    }

    /**
     * Shows the extra view only when the skip type equals "photoset", ignoring case. Any other
     * skip type, including null, hides it. A null view or null data returns without change.
     */
    private void updateExtraVisibility(View extra, InstantMessageContentBean.SystemMessage.SubCardCompBean data) {
        if (extra == null || data == null) {
            return;
        }
        // 目前仅显示套图标
        if ("photoset".equalsIgnoreCase(data.getSkipType())) {
            ViewUtils.show(extra);
        } else {
            ViewUtils.setGone(extra);
        }
    }

    /**
     * Created lazily by getAdapter and kept for the life of this component.
     */
    private EmojiBaseAdapter<String, Void, Void> adapter;

    private EmojiBaseAdapter<String, Void, Void> getAdapter() {
        if (adapter == null) {
            // The header and footer factories return null and getItemType always returns 0, so
            // every row is built as a SubCardItem.
            adapter = new EmojiBaseAdapter<String, Void, Void>(getDataContext()) {
                @Override
                public BaseViewHolder onCreateViewHolder(ImageSession wrapper, ViewGroup parent, int viewType) {
                    return new SubCardItem(wrapper, parent);
                }

                @Override
                public BaseViewHolder<Void> createHeaderViewHolder(ImageSession wrapper, ViewGroup parent, int headerType) {
                    return null;
                }

                @Override
                public BaseViewHolder<Void> createFooterHolder(ImageSession wrapper, ViewGroup parent, int footerType) {
                    return null;
                }

                @Override
                public int getItemType(int position) {
                    return 0;
                }
            };
        }
        return adapter;
    }

    /**
     * One row of the "doc0" list: it shows a title string with a dot icon and applies its theme
     * colours each time data is set.
     */
    private static class SubCardItem extends BaseViewHolder<String> {
        public SubCardItem(ImageSession wrapper, ViewGroup parent) {
            super(wrapper, parent, AppLayouts.biz_im_system_message_detail_sub_comp_subcard_content_none_pic_item);
        }

        @Override
        public void setData2(String data) {
            // The base class runs first, and then the row's text and theme are applied.
            super.setData2(data);
            TextView tvContent = (TextView) findView(ViewIds.tv_title);
            ViewUtils.setText(tvContent, data);
            ThemeManager.getInstance().setTextColor(tvContent, ColorRes2.bee_Black33);
            ImageView ivDot = (ImageView) findView(ViewIds.iv_dot);
            ThemeManager.getInstance().setImageDrawable(ivDot, DrawableIds.biz_im_system_message_sub_card_dot);
        }
    }
}
