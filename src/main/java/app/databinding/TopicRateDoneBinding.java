/*
 * Holds the views of a finished topic-rating card: a business name, two hot comments in a
 * container, a description, a rating component, the rated object's image and name, a score area
 * with its tips, number, unit and a negative marker, and a rank name. It declares no bindable
 * variable and no setter. All fifteen view fields are public, final and non-null, so callers can
 * update them directly without null checks.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class TopicRateDoneBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView bizNameView;

    @NonNull
    public final MyTextView hotComment1;

    @NonNull
    public final MyTextView hotComment2;

    @NonNull
    public final LinearLayout hotCommentContainer;

    @NonNull
    public final MyTextView descText;

    /**
     * Unlike the plain text fields, this is a dedicated rating component type.
     */
    @NonNull
    public final TopicRateDoneComp rate;

    @NonNull
    public final NTESImageView2 rateObjImg;

    @NonNull
    public final MyTextView rateObjName;

    /**
     * A LinearLayout grouping score views, not a numeric score; the number itself sits in
     * scoreNum.
     */
    @NonNull
    public final LinearLayout score;

    @NonNull
    public final MyTextView scoreCloseTip;

    @NonNull
    public final ThemeTextView scoreNegative;

    @NonNull
    public final MyTextView scoreNoScoreTip;

    @NonNull
    public final MyTextView scoreNum;

    @NonNull
    public final MyTextView scoreUnit;

    @NonNull
    public final MyTextView topicRankName;

    /**
     * Only stores the fifteen resolved views in order; the count of observable local fields goes
     * to the base class unchanged.
     */
    protected TopicRateDoneBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView bizNameView, MyTextView hotComment1, MyTextView hotComment2, LinearLayout hotCommentContainer, MyTextView descText, TopicRateDoneComp rate, NTESImageView2 rateObjImg, MyTextView rateObjName, LinearLayout score, MyTextView scoreCloseTip, ThemeTextView scoreNegative, MyTextView scoreNoScoreTip, MyTextView scoreNum, MyTextView scoreUnit, MyTextView topicRankName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bizNameView = bizNameView;
        this.hotComment1 = hotComment1;
        this.hotComment2 = hotComment2;
        this.hotCommentContainer = hotCommentContainer;
        this.descText = descText;
        this.rate = rate;
        this.rateObjImg = rateObjImg;
        this.rateObjName = rateObjName;
        this.score = score;
        this.scoreCloseTip = scoreCloseTip;
        this.scoreNegative = scoreNegative;
        this.scoreNoScoreTip = scoreNoScoreTip;
        this.scoreNum = scoreNum;
        this.scoreUnit = scoreUnit;
        this.topicRankName = topicRankName;
    }
}
