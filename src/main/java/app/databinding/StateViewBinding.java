/*
 * Holds the views of a state display (an icon, a container, an animation view, a badge, an action
 * row and a message) as public final fields. A subclass sets them once through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class StateViewBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.FrameLayout containerLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.NTESLottieView lottieView;
    @NonNull
    public final android.widget.ImageView badgeView;
    @NonNull
    public final android.widget.LinearLayout actionLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView messageView;

    protected StateViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconView
        , android.widget.FrameLayout containerLayout
        , com.netease.newsreader.common.base.view.NTESLottieView lottieView
        , android.widget.ImageView badgeView
        , android.widget.LinearLayout actionLayout
        , com.netease.newsreader.common.base.view.MyTextView messageView
        ) {
        // The views are assigned in parameter order after the superclass is built, and each final
        // field is set once.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.containerLayout = containerLayout;
        this.lottieView = lottieView;
        this.badgeView = badgeView;
        this.actionLayout = actionLayout;
        this.messageView = messageView;
    }
}
