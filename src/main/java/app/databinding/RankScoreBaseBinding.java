/*
 * Holds typed references to the views of the score item layout. These are name and rank texts, an
 * area with normal and negative score rows each with its own rate view, and texts for a score
 * number, no score and a closed score. Instances are built by inflating the layout or by wrapping
 * a view inflated from it. Every factory passes this class's layout id to the data-binding
 * runtime, the short ones after adding the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * The views of layout_score_obj_collection_item by id, for the binding the data-binding mapper makes of it.
 */
public abstract class RankScoreBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutNegativeScore;

    @NonNull
    public final LinearLayout layoutNormalScore;

    @NonNull
    public final LinearLayout layoutScoreArea;

    @NonNull
    public final LinearLayout rankContainer;

    @NonNull
    public final TopicRateDoneComp rateView;

    @NonNull
    public final TopicRateDoneComp rateViewNegative;

    @NonNull
    public final MyTextView tvNegativeText;

    @NonNull
    public final MyTextView tvNoScore;

    @NonNull
    public final MyTextView tvObjName;

    @NonNull
    public final MyTextView tvRankName;

    @NonNull
    public final MyTextView tvScoreClosed;

    @NonNull
    public final MyTextView tvScoreNum;

    /**
     * Parameters follow the field order, and the subclass supplies the views in this order. Four
     * LinearLayout, two TopicRateDoneComp and six MyTextView parameters share types, so reordering
     * arguments among them still compiles but binds the wrong view.
     */
    protected RankScoreBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutNegativeScore, LinearLayout layoutNormalScore, LinearLayout layoutScoreArea, LinearLayout rankContainer, TopicRateDoneComp rateView, TopicRateDoneComp rateViewNegative, MyTextView tvNegativeText, MyTextView tvNoScore, MyTextView tvObjName, MyTextView tvRankName, MyTextView tvScoreClosed, MyTextView tvScoreNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutNegativeScore = layoutNegativeScore;
        this.layoutNormalScore = layoutNormalScore;
        this.layoutScoreArea = layoutScoreArea;
        this.rankContainer = rankContainer;
        this.rateView = rateView;
        this.rateViewNegative = rateViewNegative;
        this.tvNegativeText = tvNegativeText;
        this.tvNoScore = tvNoScore;
        this.tvObjName = tvObjName;
        this.tvRankName = tvRankName;
        this.tvScoreClosed = tvScoreClosed;
        this.tvScoreNum = tvScoreNum;
    }

    @NonNull
    public static RankScoreBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RankScoreBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout inflated is always the score item layout, whatever root is passed. With
        // attachToRoot false, the root only provides layout parameters.
        return ViewDataBinding.<RankScoreBaseBinding>inflateInternal(inflater, AppLayouts.layout_score_obj_collection_item, root, attachToRoot, component);
    }

    public static RankScoreBaseBinding bind(@NonNull View view) {
        // Without a component argument the runtime's default one is used, which is null unless one
        // was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RankScoreBaseBinding bind(@NonNull View view, @Nullable Object component) {
        return (RankScoreBaseBinding) bind(component, view, AppLayouts.layout_score_obj_collection_item);
    }
}
