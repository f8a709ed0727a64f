/*
 * Declares a user score display layout with a LinearLayout root, a score text view and three
 * bindable inputs. Only the user detail has an abstract setter in this type; the two boolean flags
 * are protected fields without a setter here. inflate loads rank_score_user_show_comp with the
 * default component or a given one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public abstract class RankScoreUserShowBinding extends ViewDataBinding {

    @Bindable
    protected ScoreObjUserDetail mUserDetail;

    @Bindable
    protected boolean mShowSignature;

    @Bindable
    protected boolean mShowRank;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MyTextView scoreText;

    protected RankScoreUserShowBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, MyTextView scoreText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.scoreText = scoreText;
    }

    @NonNull
    public static RankScoreUserShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RankScoreUserShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The type argument makes the result typed as this class; the layout is attached to root
        // only when attachToRoot is true.
        return ViewDataBinding.<RankScoreUserShowBinding>inflateInternal(inflater, AppLayouts.rank_score_user_show_comp, root, attachToRoot, component);
    }

    /**
     * Subclasses store the detail; null is allowed.
     */
    public abstract void setUserDetail(@Nullable ScoreObjUserDetail userDetail);
}
