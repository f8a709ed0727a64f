/*
 * Exposes an image view and a RelativeLayout from one layout and carries five bindable values: a
 * callback object, a HiveInfo, a joined flag, a member count and a mode. The setters for
 * memberCount, hiveInfo and joined are abstract, so the implementing subclass decides how a change
 * is stored and rebound. The getters here simply read the protected fields. The static inflate
 * pair builds the layout and returns this binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.compose.ComposeStability;

import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class HiveFloatBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 hiveImage;
    @NonNull
    public final RelativeLayout hiveLayout;
    /**
     * hiveCallback and hiveMode have no accessor in this class, so only subclasses read or write
     * them.
     */
    @Bindable
    protected ComposeStability hiveCallback;
    @Bindable
    protected HiveInfo hiveInfo;
    @Bindable
    protected boolean joined;
    @Bindable
    protected int memberCount;
    @Bindable
    protected int hiveMode;
    protected HiveFloatBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NTESImageView2 hiveImage, RelativeLayout hiveLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hiveImage = hiveImage;
        this.hiveLayout = hiveLayout;
    }
    public abstract void setMemberCount(int memberCount);
    public abstract void setHiveInfo(@Nullable HiveInfo hiveInfo);
    public abstract void setJoined(boolean joined);
    /**
     * Reads the same field as isJoined; both names return joined.
     */
    public boolean getJoined() {
        return joined;
    }
    public int getMemberCount() {
        return memberCount;
    }
    @Nullable
    public HiveInfo getHiveInfo() {
        return hiveInfo;
    }
    public boolean isJoined() {
        return joined;
    }
    @NonNull
    public static HiveFloatBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with DataBindingUtil.getDefaultComponent() as the binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HiveFloatBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates AppLayouts.hive_pulibsh_float_comp. With a non-null root and attachToRoot true,
        // the new views are added to root, as with LayoutInflater.
        return ViewDataBinding.<HiveFloatBinding>inflateInternal(inflater, AppLayouts.hive_pulibsh_float_comp, root, attachToRoot, bindingComponent);
    }
}
