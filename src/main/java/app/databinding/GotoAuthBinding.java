/*
 * Binds a wallet form layout that has no variables or expressions. Its eleven ID-mapped views and
 * the root container are collected once and handed to the parent binding. invalidateAll and
 * executeBindings only set and clear the single dirty bit, so rebinding never changes a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.pc.wallet.auth.WalletEditTextLayout;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class GotoAuthBinding extends WalletFormBinding{
@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 11 are slots in the 12-slot array built by mapBindings; slot 0 is the root
    // FrameLayout.
    sViewsWithIds.put(ViewIds.goto_auth_manual_scroller, 1);
    sViewsWithIds.put(ViewIds.goto_auth_manual_title, 2);
    sViewsWithIds.put(ViewIds.goto_auth_manual_content1, 3);
    sViewsWithIds.put(ViewIds.goto_auth_manual_content2, 4);
    sViewsWithIds.put(ViewIds.goto_auth_manual_btn, 5);
    sViewsWithIds.put(ViewIds.goto_auth_and_bind_bank_write_scroller, 6);
    sViewsWithIds.put(ViewIds.goto_auth_write_ali_pay, 7);
    sViewsWithIds.put(ViewIds.bind_bank_card_phone, 8);
    sViewsWithIds.put(ViewIds.goto_auth_write_name, 9);
    sViewsWithIds.put(ViewIds.goto_auth_write_id, 10);
    sViewsWithIds.put(ViewIds.submit_btn, 11);
}
// dirty flag
private long mDirtyFlags = -1;
@Override
public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // No variables exist, so any id returns true without storing anything.
    boolean variableSet = true;
        return variableSet;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
}

@Override
protected void executeBindings() {
    // Clearing the flags is the whole binding pass, and it makes hasPendingBindings return false
    // afterwards.
    synchronized(this) {
        mDirtyFlags = 0;
    }
}
public GotoAuthBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
}
private GotoAuthBinding(DataBindingComponent bindingComponent, View root, Object[] lockedObj) {
    // Arguments follow the parent's constructor order, not the slot order: slot 8 comes first and
    // the root in slot 0 comes last. A view of the wrong type fails its cast here.
    super(bindingComponent, root, 0
        , (WalletEditTextLayout) lockedObj[8]
        , (ScrollView) lockedObj[6]
        , (MyTextView) lockedObj[5]
        , (MyTextView) lockedObj[3]
        , (MyTextView) lockedObj[4]
        , (ScrollView) lockedObj[1]
        , (MyTextView) lockedObj[2]
        , (WalletEditTextLayout) lockedObj[7]
        , (WalletEditTextLayout) lockedObj[10]
        , (WalletEditTextLayout) lockedObj[9]
        , (LoadingButton) lockedObj[11]
        , (FrameLayout) lockedObj[0]
        );
    this.container.setTag(null);setRootTag(root);
    invalidateAll();
}}
