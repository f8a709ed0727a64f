/*
 * Shows up to three frequently used emoji as tappable images in a horizontal row and reports a tap
 * to the reply panel callback. setFequentEmojiList copies the given list and fills the three image
 * slots by index, hiding any slot without an entry. onClick maps the tapped slot back to the same
 * index in that stored list. Before reporting, the tapped emoji is looked up again in EmojiManager
 * by file path, and that looked-up instance is what both the callback and FrequentEmojiManager
 * receive. refreshTheme reapplies the dark-mode dimming and the container background.
 */
package com.netease.community.modules.comment.reply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import java.util.ArrayList;
import java.util.List;

import app.emoji.EmojiManager;
import app.emoji.EmojiUtils;
import app.emoji.FrequentEmojiManager;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;
import app.touch.ViewUtils;

public class CommentFrequentEmojiView extends LinearLayout implements View.OnClickListener {
    private LinearLayout container;
    private NTESImageView2 imageOne;
    private NTESImageView2 imageTwo;
    private NTESImageView2 imageThree;

    /**
     * Snapshot of the last valid list passed to setFequentEmojiList; indices 0, 1 and 2 correspond
     * to imageOne, imageTwo and imageThree.
     */
    private final List<Emoji> emojiList = new ArrayList<>();
    /**
     * Receives tapped emoji; while it is null, onClick ignores every tap.
     */
    private CommentReplyPanel.ReplyPanelCallback callback;

    public CommentFrequentEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentFrequentEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Returns EmojiManager's current entry with the same file path, or null when nothing matches,
     * in which case onClick drops the tap.
     */
    private Emoji resolveEmoji(Emoji old) {
        if (old == null) {
            return null;
        }
        Emoji latest = EmojiManager.getInstance().findEmojiByPath(old.getFilePath());
        return latest;
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflates the row layout into this view, so the image and container lookups below find
        // its children.
        inflate(context, AppLayouts.biz_tie_comment_reply_layout_emoji, this);
        imageOne = findViewById(ViewIds.image_one);
        imageTwo = findViewById(ViewIds.image_two);
        imageThree = findViewById(ViewIds.image_three);
        container = findViewById(ViewIds.comment_reply_frequent_emoji_container);
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
    }

    public void setCallback(CommentReplyPanel.ReplyPanelCallback callback) {
        this.callback = callback;
    }

    public void refreshTheme() {
        ThemeSetter theme = ThemeManager2.getInstance();
        if (imageOne != null) {
            // Dark mode dims the image to half opacity, otherwise full opacity; the same rule is
            // applied when images are loaded in setFequentEmojiList.
            imageOne.setAlpha(theme.isDarkMode() ? 0.5f : 1);
        }
        if (imageTwo != null) {
            imageTwo.setAlpha(theme.isDarkMode() ? 0.5f : 1);
        }
        if (imageThree != null) {
            imageThree.setAlpha(theme.isDarkMode() ? 0.5f : 1);
        }
        theme.setViewBackgroundDrawable(container, DrawableIds.biz_tie_comment_frequent_emoji_bg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.image_one) {
            if (callback != null) {
                Emoji old = emojiList.get(0);
                if (old == null) {
                    return;
                }
                Emoji latest = resolveEmoji(old);
                if (latest == null) {
                    return;
                }
                // The selection is reported first and only then recorded as recent, both using the
                // resolved emoji rather than the stored one.
                callback.onEmojiSelected(latest);
                FrequentEmojiManager.addRecentEmoji(latest);
            }
        } else if (id == ViewIds.image_two) {
            if (callback != null) {
                Emoji old = emojiList.get(1);
                if (old == null) {
                    return;
                }
                Emoji latest = resolveEmoji(old);
                if (latest == null) {
                    return;
                }
                callback.onEmojiSelected(latest);
                FrequentEmojiManager.addRecentEmoji(latest);
            }
        } else if (id == ViewIds.image_three) {
            if (callback != null) {
                Emoji old = emojiList.get(2);
                if (old == null) {
                    return;
                }
                Emoji latest = resolveEmoji(old);
                if (latest == null) {
                    return;
                }
                callback.onEmojiSelected(latest);
                FrequentEmojiManager.addRecentEmoji(latest);
            }
        }
    }

    public void setFequentEmojiList(List<Emoji> emojiList) {
        // An empty or invalid list returns early, leaving the previous emoji and slot visibility
        // unchanged.
        if (!DataUtils.valid(emojiList)) {
            return;
        }
        this.emojiList.clear();
        this.emojiList.addAll(emojiList);
        // All three slots are hidden first, so slots beyond the new list's size stay hidden; a
        // two-entry list shows only imageOne and imageTwo.
        ViewUtils.setGone(imageOne, imageTwo, imageThree);
        // The loop visits every entry, but only indices 0 to 2 have a case: with eight entries the
        // first three are shown and the other five stay in emojiList without being displayed.
        for (int i = 0; i < this.emojiList.size(); i++) {
            Emoji emoji = this.emojiList.get(i);
            String path = emoji.getFilePath();
            switch (i) {
                case 0: {
                    // Decodes the bitmap from the emoji's file path on each call; FIT_XY stretches
                    // it to the image bounds.
                    imageOne.setImageBitmap(EmojiUtils.loadFileBitmap(getContext(), path));
                    imageOne.setAlpha(ThemeManager2.getInstance().isDarkMode() ? 0.5f : 1);
                    imageOne.setScaleType(ImageView.ScaleType.FIT_XY);
                    ViewUtils.show(imageOne);
                    break;
                }
                case 1: {
                    imageTwo.setImageBitmap(EmojiUtils.loadFileBitmap(getContext(), path));
                    imageTwo.setAlpha(ThemeManager2.getInstance().isDarkMode() ? 0.5f : 1);
                    imageTwo.setScaleType(ImageView.ScaleType.FIT_XY);
                    ViewUtils.show(imageTwo);
                    break;
                }
                case 2: {
                    imageThree.setImageBitmap(EmojiUtils.loadFileBitmap(getContext(), path));
                    imageThree.setAlpha(ThemeManager2.getInstance().isDarkMode() ? 0.5f : 1);
                    imageThree.setScaleType(ImageView.ScaleType.FIT_XY);
                    ViewUtils.show(imageThree);
                    break;
                }
            }
        }
    }
}
