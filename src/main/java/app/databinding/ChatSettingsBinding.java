/*
 * Binds a chat-style settings layout in which two edit texts show the answer and query of a
 * ChatStyle. setVariable dispatches by variable id to three setters, but only setChatStyle raises
 * a dirty bit and requests a rebind; the color index and settings VM are stored without either.
 * executeBindings snapshots and clears the flags, then writes both texts when the chat style or a
 * full invalidation is pending.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.ViewIds;

public class ChatSettingsBinding extends ClawChatStyleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.ivDelete, 3);
    }
    private long mDirtyFlags = -1L;

    public ChatSettingsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChatSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[2]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[3]
        );
        this.rootLayout.setTag(null);
        this.primaryInput.setTag(null);
        this.secondaryInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 means invalidate all. setChatStyle adds 0x2, and executeBindings tests the
                // pair together as 0xa.
                mDirtyFlags = 0x8L;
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
        // The ids are the layout's variable ids, and an unknown id returns false. A value of the
        // wrong type throws ClassCastException on the cast.
        if (62 == variableId) {
            setColorIndex((java.lang.Integer) variable);
        }
        else if (9 == variableId) {
            setChatStyle((com.netease.community.biz.account.data.ChatStyle) variable);
        }
        else if (90 == variableId) {
            setSettingsVm((com.netease.newsreader.chat.session.personal.chat.ClawChatSettingsVM) variable);
        }
        else  {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setColorIndex(@Nullable java.lang.Integer colorIndex) {
        // Stored without a dirty bit or a rebind request, and executeBindings never reads it.
        this.colorIndex = colorIndex;
    }
    @Override
    public void setChatStyle(@Nullable com.netease.community.biz.account.data.ChatStyle ChatStyle) {
        this.chatStyle = ChatStyle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property id 9, the same id that setVariable routes to this setter.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setSettingsVm(@Nullable com.netease.newsreader.chat.session.personal.chat.ClawChatSettingsVM settingsVm) {
        this.settingsVm = settingsVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during the bind sets
            // fresh bits and schedules another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String query = null;
        java.lang.String queryText = null;
            com.netease.community.biz.account.data.ChatStyle ChatStyle = this.chatStyle;
            java.lang.String answer = null;
            java.lang.String answerText = null;
        // Example: right after construction the flags are 0x8 and chatStyle is null, so both texts
        // become empty strings.
        if ((dirtyFlags & 0xaL) != 0) {
                    if (ChatStyle != null) {
                        query = ChatStyle.getQuery();
                        answer = ChatStyle.getAnswer();
                    }
                    // A null chatStyle, or a null getQuery() or getAnswer(), clears the inputs.
                    queryText = query != null ? query : "";
                    answerText = answer != null ? answer : "";
        }
        if ((dirtyFlags & 0xaL) != 0)
        {
            // The answer goes to primaryInput, taken from slot 2, and the query goes to
            // secondaryInput, taken from slot 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryInput, answerText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryInput, queryText);
        }
    }
}
