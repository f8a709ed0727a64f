/*
 * Binds the chat settings screen. mapBindings collects 25 views, the typed ones go to the parent
 * binding in its constructor order, and only the root layout is kept here. The binding accepts one
 * variable, a settings view model, through setVariable or setViewModel. No code in executeBindings
 * reads it, so a rebind only clears the dirty flags. invalidateAll sets bit 0x2 and requests a
 * rebind, and hasPendingBindings reports true until executeBindings clears the flags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class ClawChatSettingsBinding2 extends ClawChatSettingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 to 24, one each. Slot 0 is left for the root, which is found without an
        // id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.topbar, 1);
        sViewsWithIds.put(ViewIds.tvCancel, 2);
        sViewsWithIds.put(ViewIds.tvTitle, 3);
        sViewsWithIds.put(ViewIds.btnSave, 4);
        sViewsWithIds.put(ViewIds.svContent, 5);
        sViewsWithIds.put(ViewIds.tvIntroTitle, 6);
        sViewsWithIds.put(ViewIds.etIntro, 7);
        sViewsWithIds.put(ViewIds.llIntroAiWrite, 8);
        sViewsWithIds.put(ViewIds.ivIntroAiIcon, 9);
        sViewsWithIds.put(ViewIds.ivIntroAiText, 10);
        sViewsWithIds.put(ViewIds.tvIntroAiLoading, 11);
        sViewsWithIds.put(ViewIds.tvIntroCount, 12);
        sViewsWithIds.put(ViewIds.tvOpeningTitle, 13);
        sViewsWithIds.put(ViewIds.etOpening, 14);
        sViewsWithIds.put(ViewIds.llOpeningAiWrite, 15);
        sViewsWithIds.put(ViewIds.ivOpeningAiIcon, 16);
        sViewsWithIds.put(ViewIds.ivOpeningAiText, 17);
        sViewsWithIds.put(ViewIds.tvOpeningAiLoading, 18);
        sViewsWithIds.put(ViewIds.tvOpeningCount, 19);
        sViewsWithIds.put(ViewIds.tvChatStyleTitle, 20);
        sViewsWithIds.put(ViewIds.tvChatStyleDesc, 21);
        sViewsWithIds.put(ViewIds.rvChatStyles, 22);
        sViewsWithIds.put(ViewIds.tvAddChatStyle, 23);
        sViewsWithIds.put(ViewIds.vSaveOverlay, 24);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout mboundView0;

    public ClawChatSettingsBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots cover indexes 0 to 24. An index added to sViewsWithIds beyond 24 would need
        // this size raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ClawChatSettingsBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; for example,
        // the save button from slot 4 comes first. Each cast must match the view's real type, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[4]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[7]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[14]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[9]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[10]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[16]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[17]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[23]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[21]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[20]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[18]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[19]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (android.view.View) bindings[24]
            );
        // The root is not passed to the parent and lives only in this private field.
        this.mboundView0 = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the first rebind with bit 0x2 set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation. executeBindings does not test it and only
                // clears all bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 90 is consumed: the object is cast to the settings view model and true is
            // returned. Any other id returns false so the caller knows it was not taken. A wrong
            // object type under id 90 throws ClassCastException.
            if (90 == variableId) {
                setViewModel((com.netease.newsreader.chat.session.personal.chat.ClawChatSettingsVM) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the reference only. It sets no dirty bit and requests no rebind, and null is
     * accepted.
     */
    public void setViewModel(@Nullable com.netease.newsreader.chat.session.personal.chat.ClawChatSettingsVM ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing every bit, including 0x2, turns hasPendingBindings false. No view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
