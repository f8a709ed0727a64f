/*
 * Shows a popup bubble above an anchor view to preview one emoji. show builds a BubbleTip from the
 * EmojiConfig sizes and layout and positions it with a calculator that centres it on the anchor
 * and keeps it inside the screen. Binding the content is left to BubbleCallback. The clamp shift
 * is kept in offsetX for that callback, and the built tip is kept in tip so that dismiss and the
 * confirm listener can close it.
 */
package com.netease.community.modules.comment.reply.view.emoji;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.utils.DimensionUtils;
import com.netease.newsreader.common.base.view.bubbletip.BubbleTip;

import app.emptystate.EmojiConfig;

import app.res.DimenIds;

public class EmojiBubbleTip {

    /**
     * Null until show gets past its config check, which is why dismiss tests for null; each such
     * show replaces it.
     */
    BubbleTip tip;

    float offsetX = 0;

    Context context;

    public EmojiBubbleTip(Context context) {
        this.context = context;
    }

    public static EmojiBubbleTip create(Context context) {
        return new EmojiBubbleTip(context);
    }

    public void dismiss() {
        if (tip != null) {
            tip.dismiss();
        }
    }

    public void show(View view, View rootView, Emoji emoji, EmojiConfig config, EmojiDeleteListener deleteListener) {
        if (config == null) {
            return;
        }
        int width = context.getResources().getDimensionPixelSize(config.widthRes);
        int height = context.getResources().getDimensionPixelSize(config.heightRes);
        tip = new BubbleTip(context)
                .setParentView(view)
                // 获取气泡布局
                .setAnchor(rootView, config.layoutRes, new BubbleTip.PositionCalculator() {
                    // 计算位置
                    @Override
                    public void calculate(float anchorWidth, float anchorHeight, RectF anchorRect, BubbleTip.Position position, int screenWidth) {
                        // Centres the bubble on rootView using integer halves. For example, anchor
                        // left 100, bubble width 200 and root width 40 give 100 - 100 + 20 = 20.
                        position.x = anchorRect.left - width / 2 + rootView.getWidth() / 2;

                        int padding = context.getResources().getDimensionPixelSize(DimenIds.bubble_tip_margin_min);
                        // A bubble sticking out on the left is pinned at the padding, and offsetX
                        // gets the negative distance it moved: x 5 with padding 12 gives offsetX
                        // -7 and x 12. A bubble overflowing on the right is pulled back by its
                        // overflow, and offsetX gets that positive amount.
                        if (position.x < padding) {
                            offsetX = position.x - padding;
                            position.x = padding;
                        } else if (position.x + width + padding > screenWidth) {
                            offsetX = position.x + width + padding - screenWidth;
                            position.x -= position.x + width + padding - screenWidth;
                        }

                        // Mode 1 lowers the bubble by 30dp, so it overlaps the anchor top.
                        int diff = config.mode == 1 ? (int) DimensionUtils.dipToPx(30f) : 0;
                        position.y = anchorRect.top - height + diff;
                    }
                })
                .setMode(0)
                // 气泡部分设置完毕的时候进行回调
                .setOnBubbleCreatedListener(new BubbleCallback(this, emoji, config, deleteListener));
        // 显示
        tip.show();
    }

    public interface EmojiDeleteListener {
        void onDelete(Emoji emoji);
    }
}
