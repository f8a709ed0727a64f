/*
 * Declares the view fields and inflation entry points for the comment_reward_immersive_comp
 * layout: a reward text and label, a count-down timer view, coin and arrow icons, a tip view and a
 * LinearLayout container, plus a bindable CommentReward. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the binding subclass made
 * for it, cast here to this abstract type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.bean.CommentReward;

import res.AppLayouts;

public abstract class CommentRewardImmersiveBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView rewardText;
    @Bindable
    protected CommentReward commentReward;
    @NonNull
    public final com.netease.newsreader.common.view.CountDownTimerView countDownView;
    @NonNull
    public final android.widget.ImageView coinIcon;
    @NonNull
    public final android.widget.ImageView arrowIcon;
    @NonNull
    public final com.netease.newsreader.common.base.view.ImageTextView tipView;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView rewardLabel;

    /**
     * rewardText and rewardLabel are both MyTextView, so swapping those two arguments compiles but
     * points each field at the other view.
     */
    protected CommentRewardImmersiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            com.netease.newsreader.common.base.view.MyTextView rewardText,
                                            com.netease.newsreader.common.view.CountDownTimerView countDownView,
                                            android.widget.ImageView coinIcon,
                                            android.widget.ImageView arrowIcon,
                                            com.netease.newsreader.common.base.view.ImageTextView tipView,
                                            android.widget.LinearLayout container,
                                            com.netease.newsreader.common.base.view.MyTextView rewardLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rewardText = rewardText;
        this.countDownView = countDownView;
        this.coinIcon = coinIcon;
        this.arrowIcon = arrowIcon;
        this.tipView = tipView;
        this.container = container;
        this.rewardLabel = rewardLabel;
    }

    @NonNull
    public static CommentRewardImmersiveBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root,
                                                        boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless one was set with
        // setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CommentRewardImmersiveBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root,
                                                        boolean attachToRoot,
                                                        @Nullable Object component) {
        // With attachToRoot true the inflated views are added to root; with a null root no parent
        // layout params are applied to the inflated root.
        return (CommentRewardImmersiveBinding) ViewDataBinding.inflateInternal(inflater,
                AppLayouts.comment_reward_immersive_comp, root, attachToRoot, component);
    }
}
