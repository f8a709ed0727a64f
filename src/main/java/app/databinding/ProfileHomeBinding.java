/*
 * Binds an 82-slot layout whose root is a ThemeFrameLayout, handing views found by id, five
 * included sub-layouts and four ViewStub proxies to the ProfileBinding superclass. The constructor
 * links the stubs and included bindings to this binding, then invalidateAll marks it dirty and
 * requests a rebind. executeBindings applies four theme resources to avatar, rightFrame, giftImage
 * and viewPager, then runs each included binding and each inflated stub binding. mDirtyFlags is
 * set under the object lock by invalidateAll and the onChange handlers and consumed by
 * executeBindings. Invalidation, pending checks and lifecycle owners are passed on to the five
 * children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import res.AppLayouts;

public class ProfileHomeBinding extends ProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ThemeFrameLayout mboundView0;

    /**
     * Bits 0x1 to 0x10 record changes reported for local fields 0 to 4, and 0x20 requests a full
     * rebind. Starting at -1L sets every bit, so the binding reads as pending until the first pass
     * clears it.
     */
    private long mDirtyFlags = -1L;
    static {
        // 82 is the total slot count, the same value the constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(82);
        // The three arrays run in parallel: include names, target slots and layout resource ids.
        // Here the root, slot 0, includes the status bar layout into slot 11, and slot 1 includes
        // it again into slot 7.
        sIncludes.setIncludes(0, 
            new String[] {"layout_profile_status_bar"},
            new int[] {11},
            new int[] {AppLayouts.layout_profile_status_bar});
        sIncludes.setIncludes(1, 
            new String[] {"layout_profile_status_bar"},
            new int[] {7},
            new int[] {AppLayouts.layout_profile_status_bar});
        // The same layout is included three times into slots 8, 9 and 10, so each copy gets its
        // own slot and its own binding. The super call casts all three to LoginPanelBinding.
        sIncludes.setIncludes(4, 
            new String[] {"layout_profile_interaction_entrance", "layout_profile_interaction_entrance", "layout_profile_interaction_entrance"},
            new int[] {8, 9, 10},
            new int[] {AppLayouts.layout_profile_interaction_entrance, AppLayouts.layout_profile_interaction_entrance, AppLayouts.layout_profile_interaction_entrance});
        // Ids fill slots 12 to 81. Slots 1 to 11 are not listed here: 7 to 11 hold the included
        // bindings, and 1 to 6 are views mapped without an id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.sticky_layout, 12);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_top_view, 13);
        sViewsWithIds.put(ViewIds.profile_header_container, 14);
        sViewsWithIds.put(ViewIds.profile_header_bg, 15);
        sViewsWithIds.put(ViewIds.profile_header_bg_shader, 16);
        sViewsWithIds.put(ViewIds.profile_header_bg_gradient_shader, 17);
        sViewsWithIds.put(ViewIds.avatar_container, 18);
        sViewsWithIds.put(ViewIds.avatar_img, 19);
        sViewsWithIds.put(ViewIds.punch_mood_container, 20);
        sViewsWithIds.put(ViewIds.punch_mood_emoji, 21);
        sViewsWithIds.put(ViewIds.punchMoodText, 22);
        sViewsWithIds.put(ViewIds.right_container, 23);
        sViewsWithIds.put(ViewIds.name_view, 24);
        sViewsWithIds.put(ViewIds.clawMark, 25);
        sViewsWithIds.put(ViewIds.entranceIcon, 26);
        sViewsWithIds.put(ViewIds.nick_container, 27);
        sViewsWithIds.put(ViewIds.nickName, 28);
        sViewsWithIds.put(ViewIds.mifeng_number_container, 29);
        sViewsWithIds.put(ViewIds.mifeng_number, 30);
        sViewsWithIds.put(ViewIds.verify1, 31);
        sViewsWithIds.put(ViewIds.verify2, 32);
        sViewsWithIds.put(ViewIds.verify3, 33);
        sViewsWithIds.put(ViewIds.qr_code_view, 34);
        sViewsWithIds.put(ViewIds.introduce, 35);
        sViewsWithIds.put(ViewIds.introduce_tint, 36);
        sViewsWithIds.put(ViewIds.label_container, 37);
        sViewsWithIds.put(ViewIds.label_gender, 38);
        sViewsWithIds.put(ViewIds.label_location, 39);
        sViewsWithIds.put(ViewIds.credit_value, 40);
        sViewsWithIds.put(ViewIds.claw_entry, 41);
        sViewsWithIds.put(ViewIds.un_black, 42);
        sViewsWithIds.put(ViewIds.follow_button, 43);
        sViewsWithIds.put(ViewIds.edit, 44);
        sViewsWithIds.put(ViewIds.chat_text, 45);
        sViewsWithIds.put(ViewIds.setting, 46);
        sViewsWithIds.put(ViewIds.guest_chat_group_created_container, 47);
        sViewsWithIds.put(ViewIds.guest_chat_group_created_entrance, 48);
        sViewsWithIds.put(ViewIds.guest_chat_group_create_entrance_desc, 49);
        sViewsWithIds.put(ViewIds.function_entrance, 50);
        sViewsWithIds.put(ViewIds.create_activity_container, 51);
        sViewsWithIds.put(ViewIds.create_activity_entrance, 52);
        sViewsWithIds.put(ViewIds.create_activity_entrance_desc, 53);
        sViewsWithIds.put(ViewIds.create_activity_update_icon, 54);
        sViewsWithIds.put(ViewIds.chat_group_created_container, 55);
        sViewsWithIds.put(ViewIds.chat_group_created_entrance, 56);
        sViewsWithIds.put(ViewIds.chat_group_create_entrance_desc, 57);
        sViewsWithIds.put(ViewIds.history_container, 58);
        sViewsWithIds.put(ViewIds.history_entrance, 59);
        sViewsWithIds.put(ViewIds.history_entrance_desc, 60);
        sViewsWithIds.put(ViewIds.wallet_container, 61);
        sViewsWithIds.put(ViewIds.wallet, 62);
        sViewsWithIds.put(ViewIds.wallet_desc, 63);
        sViewsWithIds.put(ViewIds.draft_container, 64);
        sViewsWithIds.put(ViewIds.draft, 65);
        sViewsWithIds.put(ViewIds.draft_desc, 66);
        sViewsWithIds.put(ViewIds.header_space_view, 67);
        sViewsWithIds.put(ViewIds.tabLayout, 68);
        sViewsWithIds.put(ViewIds.tab_search, 69);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_content, 70);
        // Slots 71, 72, 73 and 81 hold ViewStub views, which the super call wraps in ViewStubProxy
        // because a stub is replaced by its layout once inflated.
        sViewsWithIds.put(ViewIds.anynomous_stub, 71);
        sViewsWithIds.put(ViewIds.deregister_stub, 72);
        sViewsWithIds.put(ViewIds.black_stub, 73);
        sViewsWithIds.put(ViewIds.justSeenTipContainer, 74);
        sViewsWithIds.put(ViewIds.justSeenTip, 75);
        sViewsWithIds.put(ViewIds.justSeenLoading, 76);
        sViewsWithIds.put(ViewIds.state_view, 77);
        sViewsWithIds.put(ViewIds.state_status_bar, 78);
        sViewsWithIds.put(ViewIds.state_view_back, 79);
        sViewsWithIds.put(ViewIds.progress, 80);
        sViewsWithIds.put(ViewIds.error_view_stub, 81);
    }


    public ProfileHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 82 is one more than the highest slot used, 81, so every index read in the super call
        // exists in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 82, sIncludes, sViewsWithIds));
    }
    private ProfileHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local field ids, matching cases 0 to 4 in onFieldChange. Slots
        // are listed in the superclass's parameter order, so a layout change means keeping each
        // index and cast here in step with sViewsWithIds and sIncludes.
        super(bindingComponent, root, 5
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[71])
            , (LinearLayout) bindings[18]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[19]
            , new ViewStubProxy((ViewStub) bindings[73])
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[57]
            , (LinearLayout) bindings[55]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[56]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[45]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[41]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[25]
            , (LinearLayout) bindings[51]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[52]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[53]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[54]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[40]
            , new ViewStubProxy((ViewStub) bindings[72])
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[65]
            , (LinearLayout) bindings[64]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[66]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[44]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[26]
            , new ViewStubProxy((ViewStub) bindings[81])
            , (LoginPanelBinding) bindings[9]
            , (LoginPanelBinding) bindings[8]
            , (com.netease.community.modules.follow.follow_api.view.FollowView) bindings[43]
            , (LinearLayoutCompat) bindings[50]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[49]
            , (LinearLayout) bindings[47]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[48]
            , (UserCardBinding2) bindings[7]
            , (View) bindings[67]
            , (LinearLayout) bindings[58]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[59]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[60]
            , (FrameLayout) bindings[70]
            , (FrameLayout) bindings[5]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[35]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[36]
            , (ProgressBar) bindings[76]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[75]
            , (ThemeLinearLayout) bindings[74]
            , (LinearLayoutCompat) bindings[37]
            , (ImageView) bindings[38]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[39]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[30]
            , (LinearLayout) bindings[29]
            , (com.netease.community.view.ProfileNameView) bindings[24]
            , (LinearLayout) bindings[27]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[28]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[15]
            , (View) bindings[17]
            , (View) bindings[16]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[80]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (ThemeRelativeLayout) bindings[20]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[21]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[22]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[34]
            , (LinearLayout) bindings[23]
            , (UserCardBinding2) bindings[11]
            , (ImageView) bindings[46]
            , (com.netease.community.view.StatusBarPlaceHolder) bindings[78]
            , (ThemeRelativeLayout) bindings[77]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[79]
            , (com.netease.community.view.scroll.NRStickyLayout) bindings[12]
            , (com.netease.community.biz.home.TopTabLayout) bindings[68]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[69]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[42]
            , (com.netease.community.biz.pc.ProfileVerifyInfoView) bindings[31]
            , (com.netease.community.biz.pc.ProfileVerifyInfoView) bindings[32]
            , (com.netease.community.biz.pc.ProfileVerifyInfoView) bindings[33]
            , (ViewPager) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[62]
            , (LinearLayout) bindings[61]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[63]
            , (LoginPanelBinding) bindings[10]
            );
        // Views that receive values in executeBindings, and several others, have their tags
        // cleared once the map is built. The fields were stored by the super call, so these lines
        // must follow it.
        this.avatar.setTag(null);
        // Each stub proxy is told this binding is its container. A layout inflated from the stub
        // later is then tied to this binding, and executeBindings reaches it through getBinding.
        this.stubOne.setContainingBinding(this);
        this.stubTwo.setContainingBinding(this);
        this.stubThree.setContainingBinding(this);
        this.stubFour.setContainingBinding(this);
        // Registers each included binding as a child of this binding. All five children are
        // registered here and in the two calls below.
        setContainedBinding(this.headerBinding);
        setContainedBinding(this.footerBinding);
        setContainedBinding(this.emptyBinding);
        this.rightFrame.setTag(null);
        this.levelLayout.setTag(null);
        this.mboundView0 = (ThemeFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bannerLayoutTwo.setTag(null);
        this.giftImage.setTag(null);
        setContainedBinding(this.levelBinding);
        this.viewPager.setTag(null);
        setContainedBinding(this.pagerBinding);
        // Tags the root with this binding only after every field is set, and before invalidateAll
        // schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x20, the bit executeBindings tests. Because this is an
                // assignment, any field bits 0x1 to 0x10 already set are dropped.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated after the lock is released, so no child work runs while
        // this binding's lock is held.
        emptyBinding.invalidateAll();
        footerBinding.invalidateAll();
        headerBinding.invalidateAll();
        pagerBinding.invalidateAll();
        levelBinding.invalidateAll();
        // requestRebind comes last, so the scheduled pass sees both this flag and the children's
        // dirty state.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags first, then each child in turn, and stops at the first
        // pending one. False means this binding and all five children are clean.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyBinding.hasPendingBindings()) {
            return true;
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (pagerBinding.hasPendingBindings()) {
            return true;
        }
        if (levelBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // super runs first, so this binding has the owner before the same owner is passed to each
        // of the five included bindings.
        super.setLifecycleOwner(lifecycleOwner);
        emptyBinding.setLifecycleOwner(lifecycleOwner);
        footerBinding.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        pagerBinding.setLifecycleOwner(lifecycleOwner);
        levelBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the handler: case 0 sets 0x1, case 1 sets 0x2, case 2 sets 0x4, case
        // 3 sets 0x8 and case 4 sets 0x10. Any other id returns false, which tells the base class
        // no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderState((UserCardBinding2) object, fieldId);
            case 1 :
                return onChangeVerifyState((LoginPanelBinding) object, fieldId);
            case 2 :
                return onChangeMoodState((LoginPanelBinding) object, fieldId);
            case 3 :
                return onChangeChatState((LoginPanelBinding) object, fieldId);
            case 4 :
                return onChangeProfileState((UserCardBinding2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderState(UserCardBinding2 ProfileState, int fieldId) {
        // Only fieldId 0 counts. Any other field returns false and leaves the flags unchanged, and
        // each handler below follows the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    // OR keeps bits already set by other handlers or by invalidateAll. For
                    // example, flags of 0x20 followed by a case 1 change become 0x22, so both are
                    // recorded before the next pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVerifyState(LoginPanelBinding VerifyState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMoodState(LoginPanelBinding MoodState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatState(LoginPanelBinding ChatState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfileState(UserCardBinding2 ProfileState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots then clears the flags under the lock. A change arriving during this pass sets
        // bits in mDirtyFlags for the next pass instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxProfileAvatarDrawable0 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxProfileBgDrawable0 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxProfileBgColor0 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxCommonBgColor0 = 0;

        // Only bit 0x20 drives these reads. After invalidateAll the snapshot is 0x20, so 0x20 &
        // 0x20 is nonzero and all four ids are read and applied. If only a field change set 0x2,
        // then 0x2 & 0x20 is 0, the locals stay 0 and the adapters below are skipped.
        if ((dirtyFlags & 0x20L) != 0) {
            // read DrawableIds.user_mark_ai
            androidxDatabindingViewDataBindingSafeUnboxProfileAvatarDrawable0 = DrawableIds.user_mark_ai;
            // read DrawableIds.profile_card_group_top_bg
            androidxDatabindingViewDataBindingSafeUnboxProfileBgDrawable0 = DrawableIds.profile_card_group_top_bg;
            // read ColorRes2.bee_BlackBB
            androidxDatabindingViewDataBindingSafeUnboxProfileBgColor0 = ColorRes2.bee_BlackBB;
            // read ColorRes2.bee_BG_FF
            androidxDatabindingViewDataBindingSafeUnboxCommonBgColor0 = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x20L) != 0) {
            ThemeBindingAdapters.setAutoSrc(this.avatar, androidxDatabindingViewDataBindingSafeUnboxProfileAvatarDrawable0);
            ThemeBindingAdapters.setAutoBackground(this.rightFrame, androidxDatabindingViewDataBindingSafeUnboxProfileBgDrawable0);
            ThemeBindingAdapters.setAutoTintColor(this.giftImage, androidxDatabindingViewDataBindingSafeUnboxProfileBgColor0, null);
            ThemeBindingAdapters.setAutoBackgroundColor(this.viewPager, androidxDatabindingViewDataBindingSafeUnboxCommonBgColor0);
        }
        // The included bindings are run on every pass, whatever the snapshot held, so each child
        // acts on its own pending state.
        executeBindingsOn(emptyBinding);
        executeBindingsOn(footerBinding);
        executeBindingsOn(headerBinding);
        executeBindingsOn(pagerBinding);
        executeBindingsOn(levelBinding);
        // A stub's binding is null until the stub is inflated, so stubs still waiting are skipped.
        // Once one is inflated, its binding runs with this one on every pass.
        if (this.stubOne.getBinding() != null) {
            executeBindingsOn(this.stubOne.getBinding());
        }
        if (this.stubTwo.getBinding() != null) {
            executeBindingsOn(this.stubTwo.getBinding());
        }
        if (this.stubThree.getBinding() != null) {
            executeBindingsOn(this.stubThree.getBinding());
        }
        if (this.stubFour.getBinding() != null) {
            executeBindingsOn(this.stubFour.getBinding());
        }
    }
}
