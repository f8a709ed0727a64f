/*
 * Holds the sixteen views of a card layout: avatar, cover and badge images; name, time, content,
 * like, reply, count, status and more texts; three LinearLayout rows; a LoadingButton; and a
 * ThemeView. It declares no variables, setters or binding logic, so callers fill the card by
 * working on these public final fields, each assigned once by the constructor that a subclass
 * calls.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThemeCardBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.image.ThemeImageView avatarImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView nameText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView timeText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView contentText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView likeText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView replyText;
    @NonNull
    public final android.widget.LinearLayout actionRow;
    @NonNull
    public final android.widget.LinearLayout footerRow;
    @NonNull
    public final com.netease.newsreader.common.base.view.LoadingButton followButton;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 badgeImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView countText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView statusText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeView themeMark;
    @NonNull
    public final android.widget.LinearLayout extraRow;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView moreText;

    /**
     * Eight parameters are MyTextView, three are LinearLayout and two are NTESImageView2, and
     * arguments are matched by position only, so a shift within any of these groups compiles and
     * silently points fields at the wrong views.
     */
    protected ThemeCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               com.netease.newsreader.common.base.view.image.ThemeImageView avatarImage,
                               com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage,
                               com.netease.newsreader.common.base.view.MyTextView nameText,
                               com.netease.newsreader.common.base.view.MyTextView timeText,
                               com.netease.newsreader.common.base.view.MyTextView contentText,
                               com.netease.newsreader.common.base.view.MyTextView likeText,
                               com.netease.newsreader.common.base.view.MyTextView replyText,
                               android.widget.LinearLayout actionRow,
                               android.widget.LinearLayout footerRow,
                               com.netease.newsreader.common.base.view.LoadingButton followButton,
                               com.netease.newsreader.common.base.view.image.NTESImageView2 badgeImage,
                               com.netease.newsreader.common.base.view.MyTextView countText,
                               com.netease.newsreader.common.base.view.MyTextView statusText,
                               com.netease.newsreader.common.base.view.ThemeView themeMark,
                               android.widget.LinearLayout extraRow,
                               com.netease.newsreader.common.base.view.MyTextView moreText) {
        // ViewDataBinding is set up before the fields are assigned, so code that runs inside the
        // base constructor sees none of these views.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.nameText = nameText;
        this.timeText = timeText;
        this.contentText = contentText;
        this.likeText = likeText;
        this.replyText = replyText;
        this.actionRow = actionRow;
        this.footerRow = footerRow;
        this.followButton = followButton;
        this.badgeImage = badgeImage;
        this.countText = countText;
        this.statusText = statusText;
        this.themeMark = themeMark;
        this.extraRow = extraRow;
        // moreText is the last positional argument; adding a view means extending this list in the
        // same order the subclass passes its arguments.
        this.moreText = moreText;
    }
}
