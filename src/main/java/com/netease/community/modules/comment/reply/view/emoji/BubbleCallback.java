/*
 * Fills in the bubble layout once the tip has created it. It shows the emoji enlarged, shows its
 * display name when the config allows, tints and shifts the arrow, and applies the configured
 * content background. For emojis whose source type is "user" it sets up a two-step delete:
 * DeleteClickListener swaps the delete text for the confirm view, and ConfirmClickListener then
 * dismisses the tip and reports the emoji. Both listeners read the tip, emoji and delete listener
 * back through this callback's fields.
 */
package com.netease.community.modules.comment.reply.view.emoji;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.Core;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.newsreader.common.base.view.bubbletip.BubbleTipView;

import app.emptystate.EmojiConfig;

import app.emoji.EmojiUtils;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;

import theme.ThemeManager;

class BubbleCallback implements BubbleTipView.OnBubbleCreatedListener {
    final EmojiBubbleTip bubbleTip;
    final Emoji emoji;
    final EmojiConfig config;
    final EmojiBubbleTip.EmojiDeleteListener deleteListener;

    BubbleCallback(EmojiBubbleTip bubbleTip, Emoji emoji, EmojiConfig config, EmojiBubbleTip.EmojiDeleteListener deleteListener) {
        this.bubbleTip = bubbleTip;
        this.emoji = emoji;
        this.config = config;
        this.deleteListener = deleteListener;
    }

    @Override
    public void onBubbleCreated(View bubbleView) {
        LargeEmojiView largeEmojiView = bubbleView.findViewById(ViewIds.tv_bubble_info);
        // With a null emoji nothing is bound, so the bubble shows its layout as inflated.
        if (emoji != null) {
            largeEmojiView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            largeEmojiView.setEmoji(emoji);
            TextView name = bubbleView.findViewById(ViewIds.tv_bubble_name);
            TextView delete = bubbleView.findViewById(ViewIds.tv_bubble_delete);
            TextView sure = bubbleView.findViewById(ViewIds.tv_bubble_delete_sure);
            ImageView white_arrow = bubbleView.findViewById(ViewIds.tv_bubble_white_arrow);
            white_arrow.setColorFilter(ThemeManager.getInstance().resolveColorStateList(Core.context(), ColorRes2.bee_BG_FF).getDefaultColor());
            // offsetX holds the shift the position calculator in EmojiBubbleTip recorded when it
            // clamped the bubble to a screen edge. Moving the arrow by that amount counters the
            // bubble's move, so the arrow stays over the anchor.
            white_arrow.setTranslationX(bubbleTip.offsetX);
            if (name != null && config.showName) {
                name.setText(EmojiUtils.getDisplayName(emoji));
            }

            if (delete != null) {
                // Only emojis with source type "user" get click listeners; for any other emoji,
                // tapping the delete text does nothing here.
                if ("user".equals(emoji.getSourceType())) {
                    delete.setOnClickListener(new DeleteClickListener(this, delete, white_arrow, sure));
                    sure.setOnClickListener(new ConfirmClickListener(this));
                }
            }
            ViewThemeExtKt.applyThemeBackgroundRes(bubbleView.findViewById(ViewIds.tv_bubble_content), config.contentBackgroundRes);
        }
    }
}
