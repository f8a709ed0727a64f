/*
 * Drives a panel of three option rows (input, tip and more) that act as one choice, picked by the
 * int given to setHintResId, while setHintText fills the input edit. Each setter stores its value,
 * ORs its own dirty bit and requests a rebind. executeBindings snapshots and clears the bits, then
 * compares the int with the SYSTEM_DEFAULT, CUSTOM and NONE welcome type values. For each row it
 * sets the selected background, icon visibility and bold text. The rows are redone when the type
 * bit or the full-rebind bit is set, and the edit text when the text bit or the full-rebind bit is
 * set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.group.bean.GroupWelcomeType;
import com.netease.newsreader.chat.util.BindingAdapters;

import app.res.ViewIds;

public class GroupWelcomeBinding extends CommentInputBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 11 to 17 are found by view id. Slots 1 to 10 are located by layout tags, which the
        // constructor clears after mapping.
        sViewsWithIds.put(ViewIds.ic_close, 11);
        sViewsWithIds.put(ViewIds.welcome_title, 12);
        sViewsWithIds.put(ViewIds.welcome_confirm_btn, 13);
        sViewsWithIds.put(ViewIds.item_welcome_default_desc, 14);
        sViewsWithIds.put(ViewIds.item_welcome_custom_title_layout, 15);
        sViewsWithIds.put(ViewIds.welcome_word_expand, 16);
        sViewsWithIds.put(ViewIds.num_tip_welcome, 17);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;

    public GroupWelcomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eighteen slots, 0 to 17; slot 0 is the NestedScrollView root kept in this
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private GroupWelcomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order rather than slot order, so each cast
        // must stay matched to the view type at its slot index.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[11]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[7]
            , (com.netease.newsreader.common.base.view.InputEditView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[17]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (com.netease.newsreader.common.base.view.ExpandableLayout) bindings[16]
            );
        this.inputContainer.setTag(null);
        this.inputEdit.setTag(null);
        this.sendIcon.setTag(null);
        this.sendText.setTag(null);
        this.tipContainer.setTag(null);
        this.tipIcon.setTag(null);
        this.countText.setTag(null);
        this.moreContainer.setTag(null);
        this.moreIcon.setTag(null);
        this.moreText.setTag(null);
        // The root is not handed to the superclass, so it is stored here and its tag cleared.
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the full-rebind bit. On its own it passes both the 0x6 and 0x5 masks, so
            // every view is written on the first pass.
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
        // Id 93 takes a String and id 92 an int, and any other id returns false. For id 92, a null
        // value throws NullPointerException on unboxing and a non-Integer throws
        // ClassCastException.
        if (93 == variableId) {
            setHintText((java.lang.String) variable);
        }
        else if (92 == variableId) {
            setHintResId((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHintText(@Nullable java.lang.String HintText) {
        this.mHintText = HintText;
        synchronized(this) {
            // The bit is ORed in to keep other pending bits. 0x1 alone matches only the 0x5 mask,
            // so only the edit text is rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }
    @Override
    public void setHintResId(int HintResId) {
        this.mHintResId = HintResId;
        synchronized(this) {
            // 0x2 alone matches the 0x6 mask but not 0x5, so a type change restyles the three rows
            // without touching the edit text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are snapshotted and cleared under the lock, so a setter racing with this
            // pass sets a new bit and gets a rebind of its own.
            mDirtyFlags = 0;
        }
        java.lang.String hintText = this.mHintText;
        int hintResId = this.mHintResId;
        boolean inputContainerWelcomeTypeCustom = false;
        boolean inputContainerWelcomeTypeNone = false;
        boolean inputContainerWelcomeTypeSystemDefault = false;
        int sendIconVisibility = 0;
        int tipIconVisibility = 0;
        int moreIconVisibility = 0;

        if ((dirtyFlags & 0x6L) != 0) {
            int welcomeTypeSystemDefault = GroupWelcomeType.SYSTEM_DEFAULT.getValue();
            int welcomeTypeCustom = GroupWelcomeType.CUSTOM.getValue();
            int welcomeTypeNone = GroupWelcomeType.NONE.getValue();

            // The int is compared with each welcome type value. When it matches none, all three
            // flags stay false, every icon is INVISIBLE and no row is selected or bold.
            inputContainerWelcomeTypeNone = hintResId == welcomeTypeNone;
            inputContainerWelcomeTypeCustom = hintResId == welcomeTypeCustom;
            inputContainerWelcomeTypeSystemDefault = hintResId == welcomeTypeSystemDefault;
            if((dirtyFlags & 0x6L) != 0) {
                if(inputContainerWelcomeTypeNone) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(inputContainerWelcomeTypeCustom) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(inputContainerWelcomeTypeSystemDefault) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            moreIconVisibility = ((inputContainerWelcomeTypeNone)?(android.view.View.VISIBLE):(android.view.View.INVISIBLE));
            // Example: with hintResId equal to CUSTOM's value, sendIcon is VISIBLE while tipIcon
            // and moreIcon are INVISIBLE. INVISIBLE keeps their space in the layout instead of
            // collapsing it.
            sendIconVisibility = ((inputContainerWelcomeTypeCustom)?(android.view.View.VISIBLE):(android.view.View.INVISIBLE));
            tipIconVisibility = ((inputContainerWelcomeTypeSystemDefault)?(android.view.View.VISIBLE):(android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Each row uses one flag for its background, icon and bold text, so the three parts of
            // a row always agree.
            BindingAdapters.setSelectedBackground(this.inputContainer, inputContainerWelcomeTypeCustom);
            this.sendIcon.setVisibility(sendIconVisibility);
            BindingAdapters.setIsBold(this.sendText, inputContainerWelcomeTypeCustom);
            BindingAdapters.setSelectedBackground(this.tipContainer, inputContainerWelcomeTypeSystemDefault);
            this.tipIcon.setVisibility(tipIconVisibility);
            BindingAdapters.setIsBold(this.countText, inputContainerWelcomeTypeSystemDefault);
            BindingAdapters.setSelectedBackground(this.moreContainer, inputContainerWelcomeTypeNone);
            this.moreIcon.setVisibility(moreIconVisibility);
            BindingAdapters.setIsBold(this.moreText, inputContainerWelcomeTypeNone);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // This runs on a text change or a full rebind, and the String is passed as is, null
            // included.
            BindingAdapters.setInputEditText(this.inputEdit, hintText);
        }
    }
    // dirty flag: 0x1 hint text, 0x2 welcome type, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
