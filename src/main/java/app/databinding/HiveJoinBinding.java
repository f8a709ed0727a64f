/*
 * Binds the hive_join_comp layout, which exposes no view references and only bindable state: a
 * HiveInfo, flags for private, muted, pinned, joined and new, and further bindable fields. Callers
 * inflate it and then set the values. Each setter is abstract and implemented by a concrete
 * subclass, while the getters only read the protected fields back.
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

import com.netease.community.biz.hive.bean.HiveInfo;

import res.AppLayouts;

public abstract class HiveJoinBinding extends ViewDataBinding {
    @Bindable
    protected HiveInfo hiveInfo;
    /**
     * Each boolean flag starts as false until its setter runs, so a freshly inflated binding
     * reports not private, not muted, not pinned and not joined, and getHiveInfo returns null.
     */
    @Bindable
    protected boolean isPrivate;
    @Bindable
    protected boolean isMuted;
    @Bindable
    protected boolean isPinned;
    @Bindable
    protected boolean isJoined;
    @Bindable
    protected boolean isNew;
    @Bindable
    protected boolean isVerified;
    @Bindable
    protected int memberCount;
    /**
     * No views are passed in, so the layout can be reached only through getRoot on the base class.
     */
    protected HiveJoinBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setHiveInfo(@Nullable HiveInfo hiveInfo);

    public abstract void setPrivate(boolean isPrivate);

    public abstract void setMuted(boolean isMuted);

    public abstract void setPinned(boolean isPinned);

    public abstract void setJoined(boolean isJoined);

    public abstract void setNew(boolean isNew);

    @Nullable
    public HiveInfo getHiveInfo() {
        return hiveInfo;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    @NonNull
    public static HiveJoinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, which may be null when none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HiveJoinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HiveJoinBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.hive_join_comp, root, attachToRoot, component);
    }

}
