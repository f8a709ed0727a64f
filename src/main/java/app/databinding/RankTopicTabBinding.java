/*
 * Declares the views and three bindable values of a rank topic tab, and inflates its layout
 * through the data binding library. Callers set rank info, selection and tab type through the
 * abstract setters, which the concrete subclass returned by inflate implements.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public abstract class RankTopicTabBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView subtitleText;

    @NonNull
    public final MyTextView actionText;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final FrameLayout frame;

    @Bindable
    protected RankInfo mRankInfo;

    /**
     * False until setSelected is called, as a boolean field defaults.
     */
    @Bindable
    protected boolean mSelected;

    /**
     * Null until setTabType is called.
     */
    @Bindable
    protected RankTopicTabComp.TabType mTabType;

    protected RankTopicTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MyTextView titleText, MyTextView subtitleText, MyTextView actionText, RelativeLayout container,
        FrameLayout frame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.container = container;
        this.frame = frame;
    }

    public abstract void setRankInfo(@Nullable RankInfo rankInfo);

    public abstract void setSelected(boolean selected);

    public abstract void setTabType(@Nullable RankTopicTabComp.TabType tabType);

    @NonNull
    public static RankTopicTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RankTopicTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The generic type on inflateInternal is not checked at runtime, so the layout must be the
        // one whose generated binding extends this class.
        return ViewDataBinding.<RankTopicTabBinding>inflateInternal(inflater, AppLayouts.rank_topic_tab_comp, root, attachToRoot, component);
    }

}
