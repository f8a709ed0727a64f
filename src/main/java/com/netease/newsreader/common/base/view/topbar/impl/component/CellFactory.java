/*
 * Maps each toolbar item model to a newly built top-bar cell view for the given context. The
 * instanceof chain is tried from top to bottom, and the first matching model type decides the
 * cell, so a model that matches several types gets the earliest one's cell. A model that matches
 * none of the listed types, including null, yields null. Callers must check for null;
 * LinearComponentImpl skips such items.
 */
package com.netease.newsreader.common.base.view.topbar.impl.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.view.topbar.impl.ReaderProfileCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CircleTabCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CommentCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.FollowCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.GradientBackCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.GradientShareCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.GroupChatTitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.HorizontalNameAuthCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBannerCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnWithDotCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.LineTabCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.PrivateChatTitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ReaderPublishCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.SwingTitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TextBtnCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TopBarCell;
import com.netease.newsreader.common.base.view.topbar.impl.cell.UserProfileCellImpl;

import topbar.ToolbarItem;

/**
 * Package-private holder for the single static factory. It keeps no state, so each call builds a
 * new cell and nothing is cached or reused.
 */
class CellFactory {
    /**
     * Returns a cell that has not yet been given its model, and LinearComponentImpl then passes
     * the same model to applyCell. For example, a TitleItem yields a TitleCellImpl, while a model
     * of an unlisted type reaches the final return null.
     */
    public static TopBarCell createCell(@NonNull Context context, ToolbarItem model) {
        if (model instanceof ToolbarItem.ImageButtonItem) {
            return new ImageBtnCellImpl(context);
        } else if (model instanceof ToolbarItem.TextButtonItem) {
            // CommentItem is tested only inside the TextButtonItem branch, so it gets a
            // CommentCellImpl only when it is also a TextButtonItem. Every other text button falls
            // through to the plain TextBtnCellImpl.
            if (model instanceof ToolbarItem.CommentItem) {
                return new CommentCellImpl(context);
            } else {
                return new TextBtnCellImpl(context);
            }
        } else if (model instanceof ToolbarItem.TitleItem) {
            return new TitleCellImpl(context);
        } else if (model instanceof ToolbarItem.BadgeItem) {
            return new LineTabCellImpl(context);
        } else if (model instanceof ToolbarItem.EmptyItem) {
            return new CircleTabCellImpl(context);
        } else if (model instanceof ToolbarItem.CountButtonItem) {
            return new ImageBtnWithDotCellImpl(context);
        } else if (model instanceof ToolbarItem.ReaderProfileItem) {
            return new ReaderProfileCellImpl(context);
        } else if (model instanceof ToolbarItem.SpacerItem) {
            return new UserProfileCellImpl(context);
        } else if (model instanceof ToolbarItem.ClickableItem) {
            return new HorizontalNameAuthCellImpl(context);
        } else if (model instanceof ToolbarItem.GradientBackItem) {
            return new GradientBackCellImpl(context);
        } else if (model instanceof ToolbarItem.GradientShareItem) {
            return new GradientShareCellImpl(context);
        } else if (model instanceof ToolbarItem.PlainItem) {
            return new ImageBannerCellImpl(context);
        } else if (model instanceof ToolbarItem.TextClickItem) {
            return new ReaderPublishCellImpl(context);
        } else if (model instanceof ToolbarItem.CustomViewItem) {
            return new SwingTitleCellImpl(context);
        } else if (model instanceof ToolbarItem.FollowItem) {
            return new FollowCellImpl(context);
        } else if (model instanceof ToolbarItem.GroupChatTitleItem) {
            return new GroupChatTitleCellImpl(context);
        } else if (model instanceof ToolbarItem.PrivateChatTitleItem) {
            return new PrivateChatTitleCellImpl(context);
        }
        // Reached when no branch matched, including for a null model, since instanceof is false
        // for null.
        return null;
    }
}
