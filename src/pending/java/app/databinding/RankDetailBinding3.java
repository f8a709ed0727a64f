package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Holds the rank detail views. It has no inflate methods and no variables, so instances come only
 * from a subclass.
 */
public abstract class RankDetailBinding3 extends ViewDataBinding {

    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView subtitleText;

    @NonNull
    public final RelativeLayout rankContainer;

    @NonNull
    public final RelativeLayout actionContainer;

    @NonNull
    public final MyTextView scoreText;

    @NonNull
    public final MyTextView rankText;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final LinearLayout tagRow;

    @NonNull
    public final LinearLayout footerRow;

    @NonNull
    public final MyTextView moreText;

    @NonNull
    public final LinearLayout bottomRow;

    /**
     * The views are stored exactly in parameter order. Several arguments share a type, so a
     * swapped pair still compiles and silently binds the wrong view.
     */
    protected RankDetailBinding3(Object _bindingComponent, View _root, int _localFieldCount,
        MyTextView titleText, MyTextView subtitleText, RelativeLayout rankContainer,
        RelativeLayout actionContainer, MyTextView scoreText, MyTextView rankText,
        LinearLayout infoRow, LinearLayout tagRow, LinearLayout footerRow, MyTextView moreText,
        LinearLayout bottomRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rankContainer = rankContainer;
        this.actionContainer = actionContainer;
        this.scoreText = scoreText;
        this.rankText = rankText;
        this.infoRow = infoRow;
        this.tagRow = tagRow;
        this.footerRow = footerRow;
        this.moreText = moreText;
        this.bottomRow = bottomRow;
    }

}
