/*
 * Declares public fields for a stats text, an icon image, a name text and a rank text. Static
 * inflate methods build the binding from AppLayouts.rank_score_search_rank_comp through
 * ViewDataBinding.inflateInternal, and the three-argument form fills in DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class RankScoreSearchRankBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView statsText;
    @NonNull
    public final NTESImageView2 iconImage;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final MyTextView rankText;

    /**
     * The four views are taken in this order and stored in final fields.
     */
    protected RankScoreSearchRankBinding(Object bindingComponent, View root, int localFieldCount,
        MyTextView statsText, NTESImageView2 iconImage, MyTextView nameText, MyTextView rankText) {
        super(bindingComponent, root, localFieldCount);
        this.statsText = statsText;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.rankText = rankText;
    }

    @NonNull
    public static RankScoreSearchRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This overload takes the component explicitly. The return type assumes that
     * rank_score_search_rank_comp produces this binding type. When attachToRoot is true, root must
     * not be null.
     */
    @Deprecated
    @NonNull
    public static RankScoreSearchRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // inflateInternal inflates rank_score_search_rank_comp and returns the binding for it,
        // typed as RankScoreSearchRankBinding.
        return ViewDataBinding.<RankScoreSearchRankBinding>inflateInternal(inflater, AppLayouts.rank_score_search_rank_comp, root, attachToRoot, bindingComponent);
    }
}
