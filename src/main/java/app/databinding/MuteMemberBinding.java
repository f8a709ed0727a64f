/*
 * Holds the views of a settings block inside a LinearLayout root: an all-mute text and switch, a
 * divider, and a row with a text and an arrow. Two values can be set, a Boolean and a chat user
 * info. The setters only store them, setting no dirty bit and requesting no rebind.
 * executeBindings writes nothing to the views and just clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class MuteMemberBinding extends UserSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Six child slots are found by view id. Slot 0 is the root container, whose tag the
        // constructor clears.
        sViewsWithIds.put(ViewIds.allMuteText, 1);
        sViewsWithIds.put(ViewIds.allMuteSwitch, 2);
        sViewsWithIds.put(ViewIds.divider_small, 3);
        sViewsWithIds.put(ViewIds.muteMemberLayout, 4);
        sViewsWithIds.put(ViewIds.muteMemberText, 5);
        sViewsWithIds.put(ViewIds.iv_right_arrow, 6);
    }

    public MuteMemberBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MuteMemberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so the slot indexes jump around, and
        // each cast must match the view type at its slot.
        super(bindingComponent, root, 0
            , (com.netease.community.view.switchbtn.SwitchButton) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[5]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 alone marks the pass that invalidateAll owes.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 16 takes a Boolean that is unboxed for the call, so a null value throws
        // NullPointerException. Id 85 takes a BaseChatUserInfo, and other ids return false.
        if (16 == variableId) {
            setAllMuteEnabled((java.lang.Boolean) variable);
        }
        else if (85 == variableId) {
            setUserInfo((com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAllMuteEnabled(boolean AllMuteEnabled) {
        this.mBlocked = AllMuteEnabled;
    }
    public void setUserInfo(@Nullable com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo UserInfo) {
        this.mUserInfo = UserInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
