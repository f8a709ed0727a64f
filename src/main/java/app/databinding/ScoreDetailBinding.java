/*
 * Holds twenty-one typed views of one inflated detail layout as public final fields. It declares
 * no bindable variables, observable fields or inflate helpers. A subclass passes every view into
 * the protected constructor in one fixed order, and callers then use the fields directly. The mix
 * of text views, image views, layouts and a LoadingButton means each field's declared type limits
 * what can be called on it without a cast.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScoreDetailBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView nameText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView levelText;
    /**
     * A plain ImageView, unlike the NTESImageView2 fields further down.
     */
    @NonNull
    public final android.widget.ImageView badgeIcon;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView timeText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView replyText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView contentText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView likeText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView shareText;
    @NonNull
    public final android.widget.LinearLayout actionLayout;
    /**
     * The only LoadingButton among the fields.
     */
    @NonNull
    public final com.netease.newsreader.common.base.view.LoadingButton submitButton;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView countText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView tagText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView infoText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView extraText;
    /**
     * headerLayout and bodyLayout are both RelativeLayout, so they can be swapped by accident at
     * the constructor call.
     */
    @NonNull
    public final android.widget.RelativeLayout headerLayout;
    @NonNull
    public final android.widget.RelativeLayout bodyLayout;
    /**
     * avatarImage and thumbImage share the NTESImageView2 type and are assigned next to each
     * other, so their argument order must be kept.
     */
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 thumbImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView footerText;
    @NonNull
    public final android.widget.LinearLayout footerLayout;
    @NonNull
    public final android.widget.ImageView arrowIcon;

    /**
     * Twenty-one views are passed by position, and many neighbouring parameters share a type. A
     * reordered argument still compiles but binds the wrong view, so the subclass call must follow
     * this exact order.
     */
    protected ScoreDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.MyTextView nameText
        , com.netease.newsreader.common.base.view.MyTextView levelText
        , android.widget.ImageView badgeIcon
        , com.netease.newsreader.common.base.view.MyTextView timeText
        , com.netease.newsreader.common.base.view.MyTextView replyText
        , com.netease.newsreader.common.base.view.MyTextView contentText
        , com.netease.newsreader.common.base.view.MyTextView likeText
        , com.netease.newsreader.common.base.view.MyTextView shareText
        , android.widget.LinearLayout actionLayout
        , com.netease.newsreader.common.base.view.LoadingButton submitButton
        , com.netease.newsreader.common.base.view.MyTextView countText
        , com.netease.newsreader.common.base.view.MyTextView tagText
        , com.netease.newsreader.common.base.view.MyTextView infoText
        , com.netease.newsreader.common.base.view.MyTextView extraText
        , android.widget.RelativeLayout headerLayout
        , android.widget.RelativeLayout bodyLayout
        , com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage
        , com.netease.newsreader.common.base.view.image.NTESImageView2 thumbImage
        , com.netease.newsreader.common.base.view.MyTextView footerText
        , android.widget.LinearLayout footerLayout
        , android.widget.ImageView arrowIcon
    ) {
        // Passes the observable-field count on to ViewDataBinding before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.levelText = levelText;
        this.badgeIcon = badgeIcon;
        this.timeText = timeText;
        this.replyText = replyText;
        this.contentText = contentText;
        this.likeText = likeText;
        this.shareText = shareText;
        this.actionLayout = actionLayout;
        this.submitButton = submitButton;
        this.countText = countText;
        this.tagText = tagText;
        this.infoText = infoText;
        this.extraText = extraText;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.avatarImage = avatarImage;
        this.thumbImage = thumbImage;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.arrowIcon = arrowIcon;
    }

}
