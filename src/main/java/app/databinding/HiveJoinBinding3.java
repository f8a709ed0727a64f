/*
 * Abstract binding for the layout AppLayouts.hive_join_float_comp, carrying a HiveInfo and boolean
 * display flags that the concrete subclass turns into view updates. Callers get an instance
 * through the static inflate methods and set values through the abstract setters. They read some
 * values back through the getters.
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


import com.netease.community.biz.hive.bean.HiveInfo;
import res.AppLayouts;

/**
 * Binding with a HiveInfo and five boolean flags. Only hiveInfo, floating, compact and joined
 * have getters here. The flags read false until their setters run.
 */
public abstract class HiveJoinBinding3 extends ViewDataBinding {
    @NonNull
    public final LinearLayout llContent;
    @Bindable
    protected HiveInfo mHiveInfo;
    /**
     * mShowHeader and mShowCount have setters but no getters, so callers cannot read them back
     * through this class.
     */
    @Bindable
    protected boolean mShowHeader;
    @Bindable
    protected boolean mJoined;
    @Bindable
    protected boolean mFloating;
    @Bindable
    protected boolean mShowCount;
    @Bindable
    protected boolean mCompact;
    /**
     * The llContent field is a view passed separately from _root. getRoot() returns _root, not
     * this field.
     */
    protected HiveJoinBinding3(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llContent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContent = llContent;
    }
    public abstract void setFloating(boolean Floating);
    @Nullable
    public HiveInfo getHiveInfo() {
        return mHiveInfo;
    }
    public abstract void setShowHeader(boolean ShowHeader);
    public abstract void setCompact(boolean Compact);
    public abstract void setJoined(boolean Joined);
    public abstract void setShowCount(boolean ShowCount);
    public abstract void setHiveInfo(@Nullable HiveInfo HiveInfo);
    public boolean getFloating() {
        return mFloating;
    }
    public boolean getCompact() {
        return mCompact;
    }
    public boolean isJoined() {
        return mJoined;
    }
    /**
     * Delegates to the overload below with DataBindingUtil's default component, which stays null
     * unless one was set app-wide.
     */
    @NonNull
    public static HiveJoinBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HiveJoinBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the fixed layout and returns its binding. The cast assumes that
        // layout's binding class is this type, and a mismatched layout would throw
        // ClassCastException.
        return (HiveJoinBinding3)ViewDataBinding.inflateInternal(inflater, AppLayouts.hive_join_float_comp, root, attachToRoot, component);
    }
}
