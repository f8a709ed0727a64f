/*
 * Binds a group chat info layout of 31 views to three data objects and eight observed LiveData
 * values, and tracks what changed in one bit mask. Setters and LiveData callbacks set low bits of
 * mDirtyFlags under the instance lock and ask for a rebind. executeBindings then takes a snapshot
 * of the mask and clears it, reads only the values whose bits are set, and adds higher derived
 * bits for branch results such as followed versus not followed. It writes only to the views whose
 * masks match. Bit 0x1000 comes from invalidateAll and is part of every mask built from the low
 * bits, so a full invalidation refreshes every bound view.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding2.BindingAdapters;
import app.R;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo;
import com.netease.newsreader.chat.session.group.chat.bean.ChatContentInfo;
import com.netease.newsreader.chat.session.group.chat.bean.GuideInfo;
import com.netease.newsreader.chat.session.group.chat.bean.SocialLeagueInfo;
import com.netease.newsreader.chat.session.group.info.GroupInfoViewModel;
import app.res.ViewIds;
import app.res.ColorRes2;

/**
 * Keeps its own references to three views the parent type does not hold; all other views reach the
 * parent through the private constructor.
 */
public class GroupChatInfoBinding extends ChatGroupInfoBinding  {

    /**
     * The layout has no included sub-layouts, so mapBindings creates no child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Gives views found by id slots 20 to 30 in the bindings array, while views carrying
        // binding tags fill slots 0 to 19; each slot number must match the cast used for it in the
        // private constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.groupChatInfoContent, 20);
        viewsWithIds.put(ViewIds.group_owner_enter_profile, 21);
        viewsWithIds.put(ViewIds.socialLayout, 22);
        viewsWithIds.put(ViewIds.socialGuideIcon, 23);
        viewsWithIds.put(ViewIds.groupMsgInfo, 24);
        viewsWithIds.put(ViewIds.content_img_container, 25);
        viewsWithIds.put(ViewIds.content_video_icon, 26);
        viewsWithIds.put(ViewIds.sender_container, 27);
        viewsWithIds.put(ViewIds.sender_name, 28);
        viewsWithIds.put(ViewIds.content_title, 29);
        viewsWithIds.put(ViewIds.group_chat_info_join_btn, 30);
    }
    @NonNull
    private final RelativeLayout guideContainer;
    @NonNull
    private final LinearLayout ownerContainer;
    @NonNull
    private final AppCompatImageView themeIcon;

    public GroupChatInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 31 must exceed the highest slot used (30), or mapBindings has no room for the
        // last view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, includes, viewsWithIds));
    }
    private GroupChatInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable local slots, matching registrations 0 to 7 in
        // executeBindings and the eight cases in onFieldChange.
        super(bindingComponent, root, 8
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[18]
            , (android.widget.FrameLayout) bindings[25]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[29]
            , (android.widget.ImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[20]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) bindings[24]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[21]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[12]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[11]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[13]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[27]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[19]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[28]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[23]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[16]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[15]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[22]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            );
        // Once mapBindings has located the tagged views, their layout tags are no longer needed
        // and are cleared.
        this.backgroundImage.setTag(null);
        this.avatarImage.setTag(null);
        this.badgeImage.setTag(null);
        this.leagueImage.setTag(null);
        this.infoLayout.setTag(null);
        this.titleText.setTag(null);
        this.closeButton.setTag(null);
        this.descriptionText.setTag(null);
        this.tipText.setTag(null);
        this.coverImage.setTag(null);
        this.contentLayout.setTag(null);
        this.timeText.setTag(null);
        this.themeIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[17];
        this.themeIcon.setTag(null);
        this.guideContainer = (android.widget.RelativeLayout) bindings[2];
        this.guideContainer.setTag(null);
        this.ownerContainer = (android.widget.LinearLayout) bindings[7];
        this.ownerContainer.setTag(null);
        this.footerContainer.setTag(null);
        this.footerImage.setTag(null);
        this.subtitleText.setTag(null);
        this.hintText.setTag(null);
        this.headerImage.setTag(null);
        // Ties the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Schedules the first full bind; views show layout defaults until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x1000 alone already selects every block in
                // executeBindings.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included bindings, only this object's own mask can be pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each recognised id goes to its setter, and that setter notifies with the same id; an
        // object of the wrong type fails the cast with ClassCastException, and unknown ids return
        // false.
        if (23 == variableId) {
            setGuideInfo((com.netease.newsreader.chat.session.group.chat.bean.GuideInfo) variable);
        }
        else if (22 == variableId) {
            setClickListener((com.netease.newsreader.chat.session.group.info.GroupInfoViewModel.Companion) variable);
        }
        else if (74 == variableId) {
            setSocialLeagueInfo((com.netease.newsreader.chat.session.group.chat.bean.SocialLeagueInfo) variable);
        }
        else if (88 == variableId) {
            setGroupInfo((com.netease.newsreader.chat.session.group.info.GroupInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGuideInfo(@Nullable com.netease.newsreader.chat.session.group.chat.bean.GuideInfo GuideInfo) {
        // The field is written before the bit is set under the lock, so a bind that sees the bit
        // also sees the new object.
        this.mGuideInfo = GuideInfo;
        synchronized(this) {
            // Bit 0x100 selects only the guide title and subtitle texts.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setSocialLeagueInfo(@Nullable com.netease.newsreader.chat.session.group.chat.bean.SocialLeagueInfo SocialLeagueInfo) {
        this.mSocialLeagueInfo = SocialLeagueInfo;
        synchronized(this) {
            // Bit 0x400 matters only through masks 0x1c2c and 0x1c20, which end in the header
            // image visibility.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Override
    public void setGroupInfo(@Nullable com.netease.newsreader.chat.session.group.info.GroupInfoViewModel GroupInfo) {
        this.mGroupInfo = GroupInfo;
        synchronized(this) {
            // Bit 0x800 re-runs every block fed by the view model and re-registers all eight
            // LiveData slots against its new LiveData objects.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }
    public void setClickListener(@Nullable com.netease.newsreader.chat.session.group.info.GroupInfoViewModel.Companion clickListener) {
        this.mGroupInfoState = clickListener;
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration; each handler turns one slot
     * into one dirty bit, and returning true makes the base class request a rebind. Unknown slots
     * return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIntroChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onTitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onCountChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onUserInfoChanged((androidx.lifecycle.MutableLiveData<com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo>) object, fieldId);
            case 5 :
                return onOwnerChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onSubtitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onContentChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 5 holds the followed LiveData; fieldId 0 marks a value change and other ids are
     * ignored. Bit 0x20 drives the margins, owner visibility, tip text and header.
     */
    private boolean onOwnerChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> GroupInfoViewModelFollowedLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the name LiveData; bit 0x2 re-binds the league image.
     */
    private boolean onTitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> GroupInfoViewModelNameLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0 holds the avatar LiveData; bit 0x1 re-binds the title text and its visibility.
     */
    private boolean onIntroChanged(androidx.lifecycle.MutableLiveData<java.lang.String> GroupInfoViewModelAvatarLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds the hint LiveData; bit 0x4 re-binds the description text and the tip text.
     */
    private boolean onCountChanged(androidx.lifecycle.MutableLiveData<java.lang.String> GroupInfoViewModelHintLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds the desc LiveData; bit 0x8 re-binds the tip text.
     */
    private boolean onNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> GroupInfoViewModelDescLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds the user info LiveData; bit 0x10 re-binds the footer image.
     */
    private boolean onUserInfoChanged(androidx.lifecycle.MutableLiveData<com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo> GroupInfoViewModelUserInfoLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds the remark LiveData; bit 0x40 re-binds the time text.
     */
    private boolean onSubtitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> GroupInfoViewModelNoticeLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds the notice LiveData; bit 0x80 re-binds the cover image.
     */
    private boolean onContentChanged(androidx.lifecycle.MutableLiveData<java.lang.String> GroupInfoViewModelRemarkLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it in one locked step means a change that arrives
        // during this pass sets fresh bits and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading each field once keeps this pass working on one consistent set of objects.
        GuideInfo guideInfo1 = mGuideInfo;
        SocialLeagueInfo socialLeagueInfo1 = mSocialLeagueInfo;
        GroupInfoViewModel groupInfoViewModel = mGroupInfo;

        // the higher flag bits mark which dependent expressions must be re-evaluated below
        boolean guideInfoNotNull = false;
        // When guide info is present, bits 0x1000000000 and 0x400000000 let its title and subtitle
        // be read further down; otherwise only the empty-string path is marked.
        if ((dirtyFlags & 0x1100L) != 0) {
            guideInfoNotNull = guideInfo1 != null;
            if (guideInfoNotNull) {
                dirtyFlags |= 0x1400000000L;
            }
            else {
                dirtyFlags |= 0xa00000000L;
            }
        }
        int bee_Black99 = 0;
        int bee_Black66 = 0;
        // The colors are resolved only on a full rebind, so the tints are applied once and not
        // repeated on data changes.
        if ((dirtyFlags & 0x1000L) != 0) {
            bee_Black99 = ColorRes2.bee_Black99;
            bee_Black66 = ColorRes2.bee_Black66;
        }

        // Each value below reaches a view only under the same mask that computed it, so these
        // defaults never overwrite a view in a skipped block.
        String introText = null;
        int introVisibility = 0;
        String chatContentImgSrc = null;
        String nameValue = null;
        LiveData hintLiveData = null;
        String hintValue = null;
        String descValue = null;
        String userHead = null;
        boolean followedValue = false;
        int ownerVisibility = 0;
        int titleTextMargin = 0;
        int contentLayoutMargin = 0;
        int leagueImageMargin = 0;
        int infoLayoutMargin = 0;
        int tipTextMargin = 0;
        int guideContainerPadding = 0;
        boolean notFollowed = false;
        String remarkValue = null;
        String noticeValue = null;

        if ((dirtyFlags & 0x1cffL) != 0) {
            if ((dirtyFlags & 0x1801L) != 0) {
                LiveData avatarLiveData = null;
                if (groupInfoViewModel != null) {
                    avatarLiveData = groupInfoViewModel.getAvatarLiveData();
                }
                updateLiveDataRegistration(0, avatarLiveData);
                String avatarValue = null;
                if (avatarLiveData != null) {
                    avatarValue = (String) avatarLiveData.getValue();
                }
                introText = this.titleText.getResources().getString(R.string.biz_im_chat_group_group_introduction) + avatarValue;
                boolean introEmpty = TextUtils.isEmpty(avatarValue);
                if (introEmpty) {
                    dirtyFlags |= 0x4000000000L;
                }
                else {
                    dirtyFlags |= 0x2000000000L;
                }
                introVisibility = introEmpty ? View.GONE : View.VISIBLE;
            }
            // The chat content info comes from a plain getter rather than LiveData, so its image
            // is refreshed only when the view model is set again or on a full rebind.
            if ((dirtyFlags & 0x1800L) != 0) {
                ChatContentInfo chatContentInfo = null;
                if (groupInfoViewModel != null) {
                    chatContentInfo = groupInfoViewModel.getChatContentInfo();
                }
                if (chatContentInfo != null) {
                    chatContentImgSrc = chatContentInfo.getImgSrc();
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                LiveData nameLiveData = null;
                if (groupInfoViewModel != null) {
                    nameLiveData = groupInfoViewModel.getNameLiveData();
                }
                // updateLiveDataRegistration moves this slot's observer to the given LiveData, and
                // null removes it; with no view model every slot is cleared and every value stays
                // null.
                updateLiveDataRegistration(1, nameLiveData);
                if (nameLiveData != null) {
                    nameValue = (String) nameLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                if (groupInfoViewModel != null) {
                    hintLiveData = groupInfoViewModel.getHintLiveData();
                }
                updateLiveDataRegistration(2, hintLiveData);
                if (hintLiveData != null) {
                    hintValue = (String) hintLiveData.getValue();
                }
            }
            // Desc is read again on hint or followed changes (0x182c) as well, because the tip
            // text combines all three and needs descValue whenever its block runs.
            if ((dirtyFlags & 0x182cL) != 0) {
                LiveData descLiveData = null;
                if (groupInfoViewModel != null) {
                    descLiveData = groupInfoViewModel.getDescLiveData();
                }
                updateLiveDataRegistration(3, descLiveData);
                if (descLiveData != null) {
                    descValue = (String) descLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                LiveData userInfoLiveData = null;
                if (groupInfoViewModel != null) {
                    userInfoLiveData = groupInfoViewModel.getUserInfoLiveData();
                }
                updateLiveDataRegistration(4, userInfoLiveData);
                BaseChatUserInfo userInfo = null;
                if (userInfoLiveData != null) {
                    userInfo = (BaseChatUserInfo) userInfoLiveData.getValue();
                }
                if (userInfo != null) {
                    userHead = userInfo.getHead();
                }
            }
            // Followed is also read on a social league change (0x400), because the header
            // visibility needs both values.
            if ((dirtyFlags & 0x1c2cL) != 0) {
                LiveData followedLiveData = null;
                if (groupInfoViewModel != null) {
                    followedLiveData = groupInfoViewModel.getFollowedLiveData();
                }
                updateLiveDataRegistration(5, followedLiveData);
                // safeUnbox turns null into false, so a missing view model or an unset value
                // counts as not followed.
                followedValue = ViewDataBinding.safeUnbox(followedLiveData != null ? (Boolean) followedLiveData.getValue() : null);
                if ((dirtyFlags & 0x1820L) != 0) {
                    if (followedValue) {
                        dirtyFlags |= 0x111544000L;
                    }
                    else {
                        dirtyFlags |= 0x88aa2000L;
                    }
                }
                if ((dirtyFlags & 0x182cL) != 0) {
                    if (followedValue) {
                        dirtyFlags |= 0x40000000L;
                    }
                    else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // Example: when followed, the owner views are GONE, the
                // title/content/league/info/tip margins are 11, 11, 32, 0, 17 and the guide
                // padding is 26; when not followed, they are VISIBLE, 16, 28, 44, 44, 18 and 50.
                if ((dirtyFlags & 0x1820L) != 0) {
                    ownerVisibility = followedValue ? View.GONE : View.VISIBLE;
                    titleTextMargin = followedValue ? 11 : 16;
                    contentLayoutMargin = followedValue ? 11 : 28;
                    leagueImageMargin = followedValue ? 32 : 44;
                    infoLayoutMargin = followedValue ? 0 : 44;
                    tipTextMargin = followedValue ? 17 : 18;
                    guideContainerPadding = followedValue ? 26 : 50;
                }
                if ((dirtyFlags & 0x1c20L) != 0) {
                    notFollowed = !followedValue;
                    if (notFollowed) {
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                LiveData remarkLiveData = null;
                if (groupInfoViewModel != null) {
                    remarkLiveData = groupInfoViewModel.getRemarkLiveData();
                }
                updateLiveDataRegistration(6, remarkLiveData);
                if (remarkLiveData != null) {
                    remarkValue = (String) remarkLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                LiveData noticeLiveData = null;
                if (groupInfoViewModel != null) {
                    noticeLiveData = groupInfoViewModel.getNoticeLiveData();
                }
                updateLiveDataRegistration(7, noticeLiveData);
                if (noticeLiveData != null) {
                    noticeValue = (String) noticeLiveData.getValue();
                }
            }
        }

        String guideSubTitle = null;
        if ((dirtyFlags & 0x400000000L) != 0 && guideInfo1 != null) {
            guideSubTitle = guideInfo1.getSubTitle();
        }
        String hintInParentheses = null;
        if ((dirtyFlags & 0x40000000L) != 0) {
            LiveData followedHintLiveData = groupInfoViewModel != null ? groupInfoViewModel.getHintLiveData() : hintLiveData;
            updateLiveDataRegistration(2, followedHintLiveData);
            hintValue = followedHintLiveData != null ? (String) followedHintLiveData.getValue() : hintValue;
            hintInParentheses = "(" + hintValue + ")";
        }
        String guideTitle = null;
        if ((dirtyFlags & 0x1000000000L) != 0 && guideInfo1 != null) {
            guideTitle = guideInfo1.getTitle();
        }
        boolean showHeader = (dirtyFlags & 0x4000000L) != 0 && socialLeagueInfo1 != null;
        int headerVisibility = 0;
        if ((dirtyFlags & 0x1c20L) != 0) {
            if (!notFollowed) {
                showHeader = false;
            }
            if (showHeader) {
                dirtyFlags |= 0x10000L;
            }
            else {
                dirtyFlags |= 0x8000L;
            }
            headerVisibility = showHeader ? View.VISIBLE : View.GONE;
        }
        String tipTextValue = null;
        if ((dirtyFlags & 0x182cL) != 0) {
            // Example: desc "Members" with hint "12" gives "Members(12)" when followed and
            // "Members" when not. A null desc is joined as the text "null".
            tipTextValue = descValue + (!followedValue ? "" : hintInParentheses);
        }
        String guideTitleText = null;
        String guideSubTitleText = null;
        if ((dirtyFlags & 0x1100L) != 0) {
            // When guide info is null both texts become "", which clears any earlier text instead
            // of leaving it in place.
            guideTitleText = guideInfoNotNull ? guideTitle : "";
            guideSubTitleText = guideInfoNotNull ? guideSubTitle : "";
        }

        if ((dirtyFlags & 0x1820L) != 0) {
            this.backgroundImage.setVisibility(ownerVisibility);
            // Each call passes exactly one non-null value; how the null arguments are treated is
            // decided inside BindingAdapters.
            BindingAdapters.setDynamicMargins(this.leagueImage, null, leagueImageMargin, null, null);
            BindingAdapters.setDynamicMargins(this.infoLayout, null, infoLayoutMargin, null, null);
            BindingAdapters.setDynamicMargins(this.titleText, null, titleTextMargin, null, null);
            BindingAdapters.setDynamicMargins(this.tipText, null, tipTextMargin, null, null);
            BindingAdapters.setDynamicMargins(this.contentLayout, null, contentLayoutMargin, null, null);
            BindingAdapters.setDynamicPaddings(this.guideContainer, null, null, null, guideContainerPadding);
            this.ownerContainer.setVisibility(ownerVisibility);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            // The avatar image is fed the chat content image source, not the avatar LiveData
            // value.
            GroupInfoViewModel.bindImage(this.avatarImage, chatContentImgSrc);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // All three icons are tinted with colors from ColorRes2 and change only on a full
            // rebind.
            ThemeBindingAdapters.setAutoTintColor(this.badgeImage, bee_Black99, null);
            ThemeBindingAdapters.setAutoTintColor(this.closeButton, bee_Black66, null);
            ThemeBindingAdapters.setAutoTintColor(this.themeIcon, bee_Black99, null);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // The league image is fed the name LiveData value.
            GroupInfoViewModel.bindImage(this.leagueImage, nameValue);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, introText);
            this.titleText.setVisibility(introVisibility);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            // The raw hint value, possibly null, goes to the description text.
            TextViewBindingAdapter.setText(this.descriptionText, hintValue);
        }
        if ((dirtyFlags & 0x182cL) != 0) {
            TextViewBindingAdapter.setText(this.tipText, tipTextValue);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            GroupInfoViewModel.bindImage(this.coverImage, noticeValue);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, remarkValue);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            GroupInfoViewModel.bindImage(this.footerImage, userHead);
        }
        if ((dirtyFlags & 0x1100L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, guideSubTitleText);
            // The hint text view shows the guide title and the subtitle view shows the guide
            // subtitle.
            TextViewBindingAdapter.setText(this.hintText, guideTitleText);
        }
        if ((dirtyFlags & 0x1c20L) != 0) {
            this.headerImage.setVisibility(headerVisibility);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x1000, so the
     * first pass is a full rebind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
