/*
 * Holds typed references to the views of one layout, plus the view model bound to it. A subclass
 * looks up the views, passes them all to the constructor and implements setCommentReward, which
 * decides how a new view model reaches those views. Every view field is final, so the set of views
 * is fixed once the binding is built. Callers reach the views directly through the public fields
 * instead of searching the view tree.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.commentreward.CommentRewardViewModel;

public abstract class CommentRewardBinding6 extends ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView leftAction;
    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView rightAction;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout headerLayout;
    @NonNull
    public final android.widget.LinearLayout nameArea;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.LinearLayout avatarArea;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView nickText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView remarkText;
    @NonNull
    public final android.widget.LinearLayout infoArea;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView followText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView fansText;
    @NonNull
    public final android.widget.LinearLayout statsArea;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView postText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView replyText;
    @NonNull
    public final android.widget.LinearLayout tagArea;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView timeText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView sourceText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView locationText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView levelText;
    /**
     * The layout has two MyEditText fields, inputEdit and contentEdit. Use the right one when
     * reading or writing user text.
     */
    @NonNull
    public final com.netease.newsreader.common.base.view.MyEditText inputEdit;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout inputArea;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView countText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout footerArea;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView hintText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView titleView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyEditText contentEdit;
    @NonNull
    public final android.widget.LinearLayout actionArea;
    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView shareButton;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView shareText;
    @Bindable
    protected CommentRewardViewModel mCommentReward;

    /**
     * The arguments arrive in the same order as the fields. A subclass that reorders them would
     * store views in the wrong fields without any compile error wherever two adjacent parameters
     * share a type, as the many MyTextView and LinearLayout arguments do.
     */
    protected CommentRewardBinding6(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.MyTextView titleText
        , com.netease.newsreader.common.base.view.ImageTextView leftAction
        , com.netease.newsreader.common.base.view.ImageTextView rightAction
        , com.netease.newsreader.common.base.view.ThemeLinearLayout headerLayout
        , android.widget.LinearLayout nameArea
        , android.widget.ImageView icon
        , android.widget.LinearLayout avatarArea
        , com.netease.newsreader.common.base.view.MyTextView nickText
        , com.netease.newsreader.common.base.view.MyTextView remarkText
        , android.widget.LinearLayout infoArea
        , com.netease.newsreader.common.base.view.MyTextView followText
        , com.netease.newsreader.common.base.view.MyTextView fansText
        , android.widget.LinearLayout statsArea
        , com.netease.newsreader.common.base.view.MyTextView postText
        , com.netease.newsreader.common.base.view.MyTextView replyText
        , android.widget.LinearLayout tagArea
        , com.netease.newsreader.common.base.view.MyTextView timeText
        , com.netease.newsreader.common.base.view.MyTextView sourceText
        , com.netease.newsreader.common.base.view.MyTextView locationText
        , com.netease.newsreader.common.base.view.MyTextView levelText
        , com.netease.newsreader.common.base.view.MyEditText inputEdit
        , com.netease.newsreader.common.base.view.ThemeLinearLayout inputArea
        , com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage
        , com.netease.newsreader.common.base.view.MyTextView countText
        , com.netease.newsreader.common.base.view.ThemeLinearLayout footerArea
        , com.netease.newsreader.common.base.view.MyTextView hintText
        , com.netease.newsreader.common.base.view.ThemeTextView titleView
        , com.netease.newsreader.common.base.view.MyEditText contentEdit
        , android.widget.LinearLayout actionArea
        , com.netease.newsreader.common.base.view.ImageTextView shareButton
        , com.netease.newsreader.common.base.view.MyTextView shareText
    ) {
        // Java requires the super call first. It passes the binding component, the root view and
        // the count of locally observed fields that the base class tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.leftAction = leftAction;
        this.rightAction = rightAction;
        this.headerLayout = headerLayout;
        this.nameArea = nameArea;
        this.icon = icon;
        this.avatarArea = avatarArea;
        this.nickText = nickText;
        this.remarkText = remarkText;
        this.infoArea = infoArea;
        this.followText = followText;
        this.fansText = fansText;
        this.statsArea = statsArea;
        this.postText = postText;
        this.replyText = replyText;
        this.tagArea = tagArea;
        this.timeText = timeText;
        this.sourceText = sourceText;
        this.locationText = locationText;
        this.levelText = levelText;
        this.inputEdit = inputEdit;
        this.inputArea = inputArea;
        this.coverImage = coverImage;
        this.countText = countText;
        this.footerArea = footerArea;
        this.hintText = hintText;
        this.titleView = titleView;
        this.contentEdit = contentEdit;
        this.actionArea = actionArea;
        this.shareButton = shareButton;
        this.shareText = shareText;
    }

    /**
     * Takes a nullable view model. What happens to the views when null is passed is left to the
     * implementing subclass.
     */
    public abstract void setCommentReward(@Nullable CommentRewardViewModel commentReward);
}
