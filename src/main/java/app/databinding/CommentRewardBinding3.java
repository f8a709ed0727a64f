/*
 * Holds typed references to the views of the comment reward layout and a bindable CommentReward
 * value, so callers reach each view through a field instead of a lookup. The data binding library
 * builds a concrete subclass that supplies the views through the protected constructor. Callers
 * get an instance from inflate, which turns AppLayouts.comment_reward_comp into a view tree and
 * returns its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.view.CountDownTimerView;
import res.AppLayouts;

public abstract class CommentRewardBinding3 extends ViewDataBinding {
    // views
    @NonNull
    public final CountDownTimerView countDownView;
    @NonNull
    public final MyTextView countText;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageTextView actionView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final NTESImageView2 imageView;
    @NonNull
    public final MyTextView titleText;
    /**
     * Reward data read by the layout's expressions; being protected, only this class and its
     * subclasses assign it.
     */
    @Bindable
    protected CommentReward commentReward;

    /**
     * Arguments arrive in an order unlike the field order; titleText and countText share a type,
     * so swapping them would compile but put text in the wrong view.
     */
    protected CommentRewardBinding3(Object _bindingComponent, View _root, int _localFieldCount, MyTextView titleText, CountDownTimerView countDownView, ImageView iconView,
            NTESImageView2 imageView, ImageTextView actionView, FrameLayout container, MyTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.countDownView = countDownView;
        this.iconView = iconView;
        this.imageView = imageView;
        this.actionView = actionView;
        this.container = container;
        this.countText = countText;
    }

    @NonNull
    public static CommentRewardBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent registered with DataBindingUtil, which is null
        // unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CommentRewardBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast holds only while comment_reward_comp is a data binding layout whose generated
        // binding extends this class; otherwise it throws ClassCastException.
        return (CommentRewardBinding3) ViewDataBinding.inflateInternal(inflater, AppLayouts.comment_reward_comp, root, attachToRoot, component);
    }
}
