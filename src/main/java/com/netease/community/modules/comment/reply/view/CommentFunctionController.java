/*
 * Decides whether the frequent-emoji row is shown and wires it to the reply callback. bindParams
 * works out whether emoji input is enabled and whether every input function is enabled. It shows
 * the row only when emoji is enabled, not every function is enabled, and FrequentEmojiManager is
 * ready with more than seven available emoji. The floor and scroller containers then follow the
 * row's visibility.
 */
package com.netease.community.modules.comment.reply.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.post.InputUIParams;

import java.util.List;

import app.emoji.FrequentEmojiManager;
import app.res.ViewIds;
import app.touch.ViewUtils;

public class CommentFunctionController {
    private ViewGroup rootView;
    private ViewGroup scroller;
    private ViewGroup detailContainer;
    private ViewGroup floorOne;
    private CommentFrequentEmojiView frequentEmoji;

    public CommentFunctionController(View rootView) {
        this.rootView = (ViewGroup) rootView;
        initViews();
    }

    private void updateEmojiVisibility(boolean emojiSelectAble, boolean allSelectAble) {
        if (FrequentEmojiManager.isFrequentReady()) {
            List<Emoji> emojiList = FrequentEmojiManager.getAvailableEmojis();
            // Example: emoji enabled, audio disabled, eight emoji available; allSelectAble is
            // false, so the list is passed on and the row shown, displaying its first three
            // entries.
            if (!allSelectAble && emojiSelectAble && emojiList != null && emojiList.size() > 7) {
                // 有七种以上常用表情且可选
                frequentEmoji.setFequentEmojiList(emojiList);
                ViewUtils.show(frequentEmoji);
            } else {
                ViewUtils.setGone(frequentEmoji);
            }
        } else {
            ViewUtils.setGone(frequentEmoji);
        }
    }

    private void initViews() {
        if (rootView == null) {
            return;
        }
        scroller = rootView.findViewById(ViewIds.comment_function_scroller);
        detailContainer = rootView.findViewById(ViewIds.comment_function_detail_container);
        floorOne = rootView.findViewById(ViewIds.comment_function_floor_one);
        frequentEmoji = rootView.findViewById(ViewIds.comment_reply_frequent_emoji);
        // Returning true claims any touch that reaches the scroller itself, so its own
        // onTouchEvent, and with it drag scrolling, never runs.
        scroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void bindParams(InputUIParams inputUIParams, CommentReplyPanel.ReplyPanelCallback callback, String storedTab) {
        // True only when pictures or video, plus audio, emoji and @ selection are all enabled; in
        // that case the frequent row stays hidden.
        boolean allSelectAble = (inputUIParams.isPicSelectorEnable() || inputUIParams.isVideoSelectorEnable()) && inputUIParams.isAudioSelectorEnable()
                && inputUIParams.isEmojiSelectorEnable() && inputUIParams.isAtSelectorEnable();
        updateEmojiVisibility(inputUIParams.isEmojiSelectorEnable(), allSelectAble);
        if (inputUIParams.isEmojiSelectorEnable()) {
            // The callback is set only when emoji input is enabled; otherwise
            // updateEmojiVisibility has already hidden the row.
            frequentEmoji.setCallback(callback);
        }
        // Read after updateEmojiVisibility, so floorOne and scroller follow the frequent row's
        // visibility.
        boolean hasViewShowing = ViewUtils.isVisible(frequentEmoji);
        ViewUtils.setVisible(floorOne, hasViewShowing);
        ViewUtils.setVisible(scroller, hasViewShowing);
    }

    public void refreshTheme() {
        if (frequentEmoji != null) {
            frequentEmoji.refreshTheme();
        }
    }
}
