package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.fragment.PublishNewViewModel;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

/**
 * Abstract base holding the views of the publish layout. A subclass fills them through the
 * constructor and implements setFragment.
 */
public abstract class PublishFragmentBinding4 extends ViewDataBinding {

    @NonNull
    public final LinearLayout topicContainer;
    @NonNull
    public final ImageTextView followCountView;
    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final ThemeImageView coverImage;
    @NonNull
    public final ThemeImageView arrowImage;
    @NonNull
    public final ThemeImageView avatarImage;
    @NonNull
    public final ThemeImageView badgeImage;

    @NonNull
    public final FrameLayout badgeContainer;
    @NonNull
    public final FrameLayout coverContainer;
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final FrameLayout overlayContainer;
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final LinearLayout scoreContainer;
    @NonNull
    public final ImageTextView replyCountView;
    @NonNull
    public final ImageTextView likeCountView;
    @NonNull
    public final ImageTextView shareCountView;
    @NonNull
    public final ImageTextView commentCountView;
    @NonNull
    public final ImageTextView summaryView;
    @NonNull
    public final ImageTextView viewCountView;
    @NonNull
    public final ImageTextView titleView;
    @NonNull
    public final ThemeLinearLayout headerLayout;
    @NonNull
    public final NTESImageView2 headerImage;
    @NonNull
    public final NTESImageView2 bannerImage;
    @NonNull
    public final ThemeView separatorView;
    @NonNull
    public final ThemeView topicCloseView;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView subtitleText;

    @Bindable
    protected PublishNewViewModel fragment;

    /**
     * Arguments are positional, and their order differs from the field order. Several share a type
     * (ImageTextView, FrameLayout, ThemeImageView, LinearLayout, ThemeView). A swap between
     * same-typed arguments still compiles but binds the wrong view.
     */
    protected PublishFragmentBinding4(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout topicContainer, ThemeView topicCloseView, LinearLayout actionContainer, ThemeImageView avatarImage, ImageTextView replyCountView, LinearLayout scoreContainer, ImageTextView likeCountView, ImageTextView shareCountView, FrameLayout coverContainer, ThemeView separatorView, ImageTextView commentCountView, ImageTextView followCountView, LinearLayout footerContainer, ThemeImageView coverImage, ThemeImageView badgeImage, FrameLayout badgeContainer, ImageTextView viewCountView, ThemeLinearLayout headerLayout, NTESImageView2 headerImage, ImageTextView titleView, NTESImageView2 bannerImage, ThemeImageView arrowImage, FrameLayout bottomContainer, FrameLayout overlayContainer, ImageTextView summaryView, MyTextView titleText, MyTextView subtitleText, FrameLayout progressContainer) {
        super(_bindingComponent, _root, _localFieldCount);

        //noinspection ConstantConditions
        this.topicContainer = topicContainer;
        //noinspection ConstantConditions
        this.topicCloseView = topicCloseView;
        //noinspection ConstantConditions
        this.actionContainer = actionContainer;
        //noinspection ConstantConditions
        this.avatarImage = avatarImage;
        //noinspection ConstantConditions
        this.replyCountView = replyCountView;
        //noinspection ConstantConditions
        this.scoreContainer = scoreContainer;
        //noinspection ConstantConditions
        this.likeCountView = likeCountView;
        //noinspection ConstantConditions
        this.shareCountView = shareCountView;
        //noinspection ConstantConditions
        this.coverContainer = coverContainer;
        //noinspection ConstantConditions
        this.separatorView = separatorView;
        //noinspection ConstantConditions
        this.commentCountView = commentCountView;
        //noinspection ConstantConditions
        this.followCountView = followCountView;
        //noinspection ConstantConditions
        this.footerContainer = footerContainer;
        //noinspection ConstantConditions
        this.coverImage = coverImage;
        //noinspection ConstantConditions
        this.badgeImage = badgeImage;
        //noinspection ConstantConditions
        this.badgeContainer = badgeContainer;
        //noinspection ConstantConditions
        this.viewCountView = viewCountView;
        //noinspection ConstantConditions
        this.headerLayout = headerLayout;
        //noinspection ConstantConditions
        this.headerImage = headerImage;
        //noinspection ConstantConditions
        this.titleView = titleView;
        //noinspection ConstantConditions
        this.bannerImage = bannerImage;
        //noinspection ConstantConditions
        this.arrowImage = arrowImage;
        //noinspection ConstantConditions
        this.bottomContainer = bottomContainer;
        //noinspection ConstantConditions
        this.overlayContainer = overlayContainer;
        //noinspection ConstantConditions
        this.summaryView = summaryView;
        //noinspection ConstantConditions
        this.titleText = titleText;
        //noinspection ConstantConditions
        this.subtitleText = subtitleText;
        //noinspection ConstantConditions
        this.progressContainer = progressContainer;
    }

    /**
     * Assigns the model bound to this layout; null is allowed.
     */
    public abstract void setFragment(@Nullable PublishNewViewModel fragment);

}
