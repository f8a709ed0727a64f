/*
 * Base binding for a topic card layout with three frames, a title, a count and a subtitle text
 * view and an action container. It has two bindable values: a topic info bean applied through
 * setRankTopicInfo, and a selected flag. The static inflate methods inflate the card layout and
 * cast the returned binding to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import res.AppLayouts;

public abstract class SquareTopicBinding extends ViewDataBinding {

    protected SquareTopicBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.FrameLayout topFrame
            , android.widget.FrameLayout contentFrame
            , com.netease.newsreader.common.base.view.MyTextView titleView
            , android.widget.FrameLayout footerFrame
            , com.netease.newsreader.common.base.view.MyTextView countView
            , com.netease.newsreader.common.base.view.MyTextView subtitleView
            , android.widget.LinearLayout actionContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topFrame = topFrame;
        this.contentFrame = contentFrame;
        this.titleView = titleView;
        this.footerFrame = footerFrame;
        this.countView = countView;
        this.subtitleView = subtitleView;
        this.actionContainer = actionContainer;
    }
    /**
     * Implemented by the concrete binding, which decides how the bean maps onto the views.
     */
    public abstract void setRankTopicInfo(@Nullable com.netease.community.biz.square.bean.RankTopicInfo rankTopicInfo);

    @NonNull
    public final android.widget.FrameLayout topFrame;
    @NonNull
    public final android.widget.FrameLayout contentFrame;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleView;
    @NonNull
    public final android.widget.FrameLayout footerFrame;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView countView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleView;
    @NonNull
    public final android.widget.LinearLayout actionContainer;
    @Bindable
    protected com.netease.community.biz.square.bean.RankTopicInfo mRankTopicInfo;
    @Bindable
    protected boolean mTopicSelected;

    @NonNull
    public static SquareTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SquareTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated card is added to root; if root is given, it
        // supplies layout parameters even when attachToRoot is false.
        return (SquareTopicBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.square_topic_comp, root, attachToRoot, bindingComponent);
    }

}
