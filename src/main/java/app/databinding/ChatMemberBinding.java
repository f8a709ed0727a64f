/*
 * Binds one chat member to an avatar image and a name text in an inflated row. The public
 * constructor collects the row's views with mapBindings, gives three of them to the base class and
 * keeps three, then calls invalidateAll so that the first executeBindings pass fills the views.
 * setMember, or setVariable with id 12, stores the member, sets flag 0x1 and requests a rebind.
 * executeBindings then reads the member's user info and writes its head and uiName, using ""
 * whenever the member or its user info is null. Every read and write of mDirtyFlags goes through
 * synchronized(this).
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding2.BindingAdapters;
import app.res.ViewIds;

public class ChatMemberBinding extends ChatMemberBinding2  {

    /**
     * Null, so mapBindings has no included layouts to resolve for this row.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the bindings array, for views found by id rather than by
     * binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Fills slots 3 to 5; slots 0 to 2 come from the views' binding tags.
        sViewsWithIds.put(ViewIds.backBtn, 3);
        sViewsWithIds.put(ViewIds.doneBtn, 4);
        sViewsWithIds.put(ViewIds.timeItemContainer, 5);
    }
    /**
     * The three views from tagged slots 0 to 2 are held privately here, not by the base class.
     */
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;
    @NonNull
    private final com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeTextView nameText;

    public ChatMemberBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a six-slot array. Slots 3 to 5 come from sViewsWithIds and the rest
        // from binding tags, so each cast below depends on that numbering.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChatMemberBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 4 and 5 go to the base class in the order its constructor declares them. The 0
        // means no observable fields are registered, which is why onFieldChange just returns
        // false.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[3]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[5]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, now that the reference is held.
        this.rootLayout.setTag(null);
        this.avatarImage = (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1];
        this.avatarImage.setTag(null);
        this.nameText = (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2];
        this.nameText.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can return
        // it later.
        setRootTag(root);
        // This must come last. Every view is assigned by now, and the call swaps the all-ones
        // starting flags for the full-rebind flag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags instead of ORing them. Bit 0x2 alone is enough, because
                // executeBindings treats 0x1 and 0x2 alike through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 is the member property, and any other id returns false. A value that is not a
        // ChatMember throws ClassCastException, while null passes the cast and clears the member.
        if (12 == variableId) {
            setMember((com.netease.newsreader.chat.session.group.bean.ChatMember) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMember(@Nullable com.netease.newsreader.chat.session.group.bean.ChatMember Member) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mMember = Member;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners for property 12 are notified before the rebind is requested.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A setMember call during this pass then sets
        // 0x1 again and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.newsreader.chat.session.group.bean.ChatMember member = mMember;
        java.lang.String memberUserInfoHead = null;
        java.lang.String memberUserInfoUiName = null;
        com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo memberUserInfo = null;
        boolean memberUserInfoHeadMemberUserInfoHeadAndMemberUserInfoUiName = false;
        boolean memberUserInfoHead_1 = false;

        // The 0x3 mask catches both a member change (0x1) and a full rebind (0x2). Inside this
        // block, local bit 0x8 marks a non-null member and 0x4 a null one; these bits live only in
        // dirtyFlags and never reach mDirtyFlags.
        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {
                    // read member != null
                    memberUserInfoHeadMemberUserInfoHeadAndMemberUserInfoUiName = (member) != (null);
                if((dirtyFlags & 0x3L) != 0) {
                    if(memberUserInfoHeadMemberUserInfoHeadAndMemberUserInfoUiName) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            }
        }
        // getUserInfo is called only for a non-null member, and its null check decides whether the
        // getters below may run.
        if ((dirtyFlags & 0x8L) != 0) {
                // read member.userInfo
                memberUserInfo = (member != null) ? member.getUserInfo() : null;


                // read member.userInfo != null
                memberUserInfoHead_1 = (memberUserInfo) != (null);
        }
        // Example: a member whose getUserInfo() returns null gives memberUserInfoHead_1 false, so
        // both strings become "" and neither helper runs. A null member makes the outer ternary
        // false, with the same result.
        if ((dirtyFlags & 0x3L) != 0) {
            // read member != null ? head : ""
            memberUserInfoHead = ((memberUserInfoHeadMemberUserInfoHeadAndMemberUserInfoUiName) ? (memberUserInfoHead_1) : (false)) ? (context_member_userInfo_head(memberUserInfo)) : ("");
            // read member != null ? uiName : ""
            memberUserInfoUiName = ((memberUserInfoHeadMemberUserInfoHeadAndMemberUserInfoUiName) ? (memberUserInfoHead_1) : (false)) ? (context_member_userInfo_uiName(memberUserInfo)) : ("");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every member change or full rebind, so clearing the member writes "" into
            // both views instead of leaving the previous member's values.
            BindingAdapters.loadImage(this.avatarImage, memberUserInfoHead);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, memberUserInfoUiName);
        }
    }
    /**
     * Called only with a non-null memberUserInfo. It returns getHead() unchanged, so a null head
     * reaches loadImage as null rather than as "".
     */
    private static  String context_member_userInfo_head(com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo memberUserInfo) {
            String methodResult = null;
            methodResult = memberUserInfo.getHead();
            String methodResultFinal = methodResult;
        return methodResultFinal;
    }
    /**
     * Has the same guard as the head helper; a null uiName goes straight to setText.
     */
    private static  String context_member_userInfo_uiName(com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo memberUserInfo) {
            String methodResult = null;
            methodResult = memberUserInfo.getUiName();
            String methodResultFinal = methodResult;
        return methodResultFinal;
    }
    // dirty flags: 0x1L member changed, 0x2L full rebind; all bits are set until the first invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
