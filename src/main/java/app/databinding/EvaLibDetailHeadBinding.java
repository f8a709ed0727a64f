/*
 * Declares the typed view references and the bindable lib-data property for one inflated header
 * layout. A concrete subclass passes the five views into the protected constructor and implements
 * setEvaLibData. Both inflate overloads end in ViewDataBinding.inflateInternal with the
 * evalib_detail_head_comp layout, which returns that registered subclass.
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

public abstract class EvaLibDetailHeadBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.community.modules.scoreobj.detail.view.EncyInfoView encyInfoView;
    @NonNull
    public final com.netease.community.biz.square.rankdetail.view.IMGroupEntryItemComp groupEntryView;
    @NonNull
    public final com.netease.community.biz.ranklib.label.EvaScrollLabelView labelView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final android.widget.FrameLayout containerFrame;
    @Bindable
    protected com.netease.community.biz.square.bean.EvaLibData mEvaLibData;

    /**
     * Views arrive in a fixed positional order, and the subclass call has to match it exactly.
     */
    protected EvaLibDetailHeadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.community.modules.scoreobj.detail.view.EncyInfoView encyInfoView
        , com.netease.community.biz.square.rankdetail.view.IMGroupEntryItemComp groupEntryView
        , com.netease.community.biz.ranklib.label.EvaScrollLabelView labelView
        , com.netease.newsreader.common.base.view.MyTextView titleText
        , android.widget.FrameLayout containerFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.encyInfoView = encyInfoView;
        this.groupEntryView = groupEntryView;
        this.labelView = labelView;
        this.titleText = titleText;
        this.containerFrame = containerFrame;
    }


    /**
     * Null is allowed by the annotation; how a null value is shown is left to the subclass.
     */
    public abstract void setEvaLibData(@Nullable com.netease.community.biz.square.bean.EvaLibData evaLibData);

    @NonNull
    public static EvaLibDetailHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which stays null until one is set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static EvaLibDetailHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout, attaching it to root only if attachToRoot is true, and returns the
        // binding registered for it.
        return androidx.databinding.ViewDataBinding.<EvaLibDetailHeadBinding>inflateInternal(inflater, AppLayouts.evalib_detail_head_comp, root, attachToRoot, component);
    }
}
