/*
 * Binds a VerifyInfo to an avatar image and a name text. The text receives getAuthText(), and the
 * image loads the auth icon's daytime value, or an empty string when the info or its icon is null.
 * setVerifyInfo marks bit 0x1 and invalidateAll marks 0x2. Either bit runs the whole derivation in
 * executeBindings, where bits 0x4 to 0x20 are set only in the local copy to record which null
 * checks passed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.bean.VerifyInfo;

public class VerifyInfoBinding5 extends ImmersiveVerifyInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is needed: slots 1 and 2 are found by view tags and slot 0 is the root.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public VerifyInfoBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VerifyInfoBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // avatarImage and nameText are parent fields, so their tags are cleared after super has
        // stored them.
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 12 is the only accepted variable id; any other returns false.
        if (12 == variableId) {
            setVerifyInfo((VerifyInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setVerifyInfo(@Nullable VerifyInfo VerifyInfo) {
        // The value is stored in the parent. Bit 0x1 makes the next rebind recompute both views.
        this.verifyInfo = VerifyInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VerifyInfo verifyInfo = this.verifyInfo;
        String authText = null;
        String authIconDaytimeOrEmpty = null;
        boolean verifyInfoNotNull = false;
        boolean authIconNotNull = false;
        boolean hasAuthIcon = false;
        String authIconDaytime = null;
        VerifyInfo.AuthIcon authIcon = null;

        // 0x8 marks a non-null info and gates the icon lookup below; 0x4 marks a null one.
        if ((dirtyFlags & 0x3L) != 0) {
            verifyInfoNotNull = verifyInfo != null;
            if (verifyInfoNotNull) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }
            // A null info leaves authText null.
            if (verifyInfo != null) {
                authText = verifyInfo.getAuthText();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            if (verifyInfo != null) {
                authIcon = verifyInfo.getAuthIcon();
            }
            authIconNotNull = authIcon != null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (verifyInfoNotNull) {
                // hasAuthIcon stays false for a null info, because authIconNotNull is only
                // computed on the 0x8 path.
                hasAuthIcon = authIconNotNull;
            }
            if (hasAuthIcon) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
        }
        // 0x20 is set only when the icon was found non-null, so getAuthIcon is read again here and
        // its daytime value taken.
        if ((dirtyFlags & 0x20L) != 0) {
            if (verifyInfo != null) {
                authIcon = verifyInfo.getAuthIcon();
            }
            if (authIcon != null) {
                authIconDaytime = authIcon.getDaytime();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, an info whose icon has a daytime value passes that value on. A null
            // info or null icon passes an empty string rather than null.
            authIconDaytimeOrEmpty = hasAuthIcon ? authIconDaytime : "";
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are written together on any change, because both depend on the same
            // VerifyInfo.
            BindingAdapters.loadImage(this.avatarImage, authIconDaytimeOrEmpty);
            TextViewBindingAdapter.setText(this.nameText, authText);
        }
    }
}
