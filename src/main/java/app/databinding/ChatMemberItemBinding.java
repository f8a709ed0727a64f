/*
 * Binds a member row: a member object, a note string and a nickname string are written to the role
 * text, the status text and the avatar image. Each setter stores its value, sets one bit in
 * mDirtyFlags, notifies listeners and requests a rebind. executeBindings later copies and clears
 * those bits under the object lock and rewrites only the views whose inputs changed. invalidateAll
 * runs at the end of construction and sets the full-refresh bit, so the first pass fills all three
 * views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.res.ViewIds;

public class ChatMemberItemBinding extends ImMuteMemberCompBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Indices 0 to 3 hold the data-bound views, and these two ids take slots 4 and 5, so
        // mapBindings is given an array size of 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.closeMute, 4);
        sViewsWithIds.put(ViewIds.divider_line, 5);
    }

    public ChatMemberItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChatMemberItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2]
            );
        // The four data-bound views have their tags cleared after mapping, and then the root is
        // tagged with this binding.
        this.rootLayout.setTag(null);
        this.roleText.setTag(null);
        this.avatarImage.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings (0x9, 0xa and 0xc) includes 0x8, so a full
                // refresh rewrites all three views.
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
        // An id not listed here leaves every field untouched and returns false.
        if (55 == variableId) {
            setMember((com.netease.newsreader.chat.session.group.bean.ChatMember) variable);
        }
        else if (58 == variableId) {
            setMemberNote((java.lang.String) variable);
        }
        else if (26 == variableId) {
            setNickname((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMember(@Nullable com.netease.newsreader.chat.session.group.bean.ChatMember Member) {
        this.member = Member;
        synchronized(this) {
            // Bit 0x1 is tested only through the 0x9 mask, so a new member refreshes the role text
            // and nothing else.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setMemberNote(@Nullable java.lang.String MemberNote) {
        this.memberNote = MemberNote;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setNickname(@Nullable java.lang.String Nickname) {
        this.nickname = Nickname;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a setter that runs during this pass sets bits
        // for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.newsreader.chat.session.group.bean.ChatMember member = this.member;
        java.lang.String memberNote = this.memberNote;
        java.lang.String nickname = this.nickname;
        boolean memberNotNull = false;
        java.lang.String memberUiMuteSubTitle = null;
        java.lang.String roleTextValue = null;

        // Worked case: after only setMemberNote the copy is 0x2, so the 0x9 and 0xc tests fail and
        // only statusText is rewritten, through the 0xa test.
        if ((dirtyFlags & 0x9L) != 0) {
            memberNotNull = (member) != (null);
            if ((dirtyFlags & 0x9L) != 0) {
                // marks which branch of the subtitle expression is used
                if (memberNotNull) {
                    // Bits 0x10 and 0x20 exist only in the local copy and are never stored back
                    // into mDirtyFlags.
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            if (member != null) {
                memberUiMuteSubTitle = member.uiMuteSubTitle();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null member yields an empty string, so roleText is cleared rather than left
            // showing the old subtitle.
            roleTextValue = memberNotNull ? memberUiMuteSubTitle : "";
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roleText, roleTextValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            app.binding2.BindingAdapters.loadImage(this.avatarImage, nickname);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, memberNote);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): member
        flag 1 (0x2L): memberNote
        flag 2 (0x4L): nickname
        flag 3 (0x8L): null
        flag 4 (0x10L): member == null
        flag 5 (0x20L): member != null
    flag mapping end*/
}
