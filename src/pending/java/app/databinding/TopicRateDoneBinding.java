package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds the views of the rating-done layout. The concrete binding finds them and passes them in,
 * so each field is set once and never replaced.
 */
public abstract class TopicRateDoneBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView subtitleText;

    @NonNull
    public final MyTextView countText;

    @NonNull
    public final LinearLayout rankLayout;

    @NonNull
    public final MyTextView descText;

    @NonNull
    public final TopicRateDoneComp rateDoneComp;

    @NonNull
    public final NTESImageView2 avatarImage;

    @NonNull
    public final MyTextView nameText;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final MyTextView timeText;

    @NonNull
    public final ThemeTextView badgeText;

    @NonNull
    public final MyTextView scoreText;

    @NonNull
    public final MyTextView ratioText;

    @NonNull
    public final MyTextView hintText;

    @NonNull
    public final MyTextView extraText;

    /**
     * Views must be passed in this order. Most parameters are MyTextView, so two swapped arguments
     * still compile but bind the wrong views.
     */
    protected TopicRateDoneBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView titleText, MyTextView subtitleText, MyTextView countText, LinearLayout rankLayout, MyTextView descText, TopicRateDoneComp rateDoneComp, NTESImageView2 avatarImage, MyTextView nameText, LinearLayout infoLayout, MyTextView timeText, ThemeTextView badgeText, MyTextView scoreText, MyTextView ratioText, MyTextView hintText, MyTextView extraText) {
        // _localFieldCount is the number of observable slots the base class tracks for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.rankLayout = rankLayout;
        this.descText = descText;
        this.rateDoneComp = rateDoneComp;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.infoLayout = infoLayout;
        this.timeText = timeText;
        this.badgeText = badgeText;
        this.scoreText = scoreText;
        this.ratioText = ratioText;
        this.hintText = hintText;
        this.extraText = extraText;
    }
}
