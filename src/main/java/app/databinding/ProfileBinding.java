/*
 * Holds every view reference of a profile screen layout: eighty-one public final fields. They
 * cover image, text and layout views, a sticky layout with top tabs and a ViewPager, nested
 * bindings of included layouts, and four lazily inflated stubs. A subclass passes all of them to
 * the single constructor, which first initialises the base ViewDataBinding and then assigns each
 * field once; no field changes after that. Screen code reads the fields directly and reaches views
 * inside included layouts through the nested binding objects.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.biz.pc.ProfileVerifyInfoView;
import com.netease.community.modules.follow.follow_api.view.FollowView;
import com.netease.community.view.ProfileNameView;
import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Abstract, so instances come only from a subclass that supplies the views.
 */
public abstract class ProfileBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView backImage;

    @NonNull
    public final FollowView followView;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageTextView imageTextView;

    /**
     * Twelve LinearLayout fields follow and are told apart only by name, so a change to one must
     * keep its constructor position in step.
     */
    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout followLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout levelLayout;

    @NonNull
    public final LinearLayout pageLayout;

    @NonNull
    public final LinearLayout tagLayout;

    @NonNull
    public final LinearLayout topLayout;

    /**
     * LinearLayoutCompat is a separate type from LinearLayout, so these two cannot be passed where
     * a LinearLayout parameter is expected.
     */
    @NonNull
    public final LinearLayoutCompat compatLayout;

    @NonNull
    public final LinearLayoutCompat compatTwoLayout;

    /**
     * The three LoginPanelBinding fields are bindings of included layouts, not views; their own
     * fields give access to the included views.
     */
    @NonNull
    public final LoginPanelBinding footerBinding;

    @NonNull
    public final LoginPanelBinding headerBinding;

    @NonNull
    public final LoginPanelBinding pagerBinding;

    /**
     * Twenty-two MyTextView fields follow, the largest same-typed group here. In the constructor
     * they are scattered among other types, so the order there, not this alphabetical list,
     * decides which view each field gets.
     */
    @NonNull
    public final MyTextView actionText;

    @NonNull
    public final MyTextView countText;

    @NonNull
    public final MyTextView crownText;

    @NonNull
    public final MyTextView descText;

    @NonNull
    public final MyTextView fansText;

    @NonNull
    public final MyTextView followText;

    @NonNull
    public final MyTextView footerText;

    @NonNull
    public final MyTextView hintText;

    @NonNull
    public final MyTextView hintTwoText;

    @NonNull
    public final MyTextView iconText;

    @NonNull
    public final MyTextView leftText;

    @NonNull
    public final MyTextView likeText;

    @NonNull
    public final MyTextView moreText;

    @NonNull
    public final MyTextView nameText;

    @NonNull
    public final MyTextView pageText;

    @NonNull
    public final MyTextView pageTwoText;

    @NonNull
    public final MyTextView rightText;

    @NonNull
    public final MyTextView shareText;

    @NonNull
    public final MyTextView subtitleText;

    @NonNull
    public final MyTextView tagText;

    @NonNull
    public final MyTextView timeText;

    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final NRStickyLayout stickyLayout;

    /**
     * Eleven NTESImageView2 fields follow, avatar among them. Like the text views, their
     * constructor positions are interleaved with other types.
     */
    @NonNull
    public final NTESImageView2 badgeImage;

    @NonNull
    public final NTESImageView2 avatar;

    @NonNull
    public final NTESImageView2 bannerImage;

    @NonNull
    public final NTESImageView2 coverImage;

    @NonNull
    public final NTESImageView2 crownImage;

    @NonNull
    public final NTESImageView2 giftImage;

    @NonNull
    public final NTESImageView2 levelImage;

    @NonNull
    public final NTESImageView2 moreImage;

    @NonNull
    public final NTESImageView2 shareImage;

    @NonNull
    public final NTESImageView2 thumbImage;

    @NonNull
    public final NTESImageView2 vipImage;

    @NonNull
    public final NTESLottieView lottieView;

    @NonNull
    public final ProfileNameView profileName;

    /**
     * The verify fields are declared and assigned in the order One, Three, Two, but the
     * constructor takes them as verifyOne, verifyTwo, verifyThree.
     */
    @NonNull
    public final ProfileVerifyInfoView verifyOne;

    @NonNull
    public final ProfileVerifyInfoView verifyThree;

    @NonNull
    public final ProfileVerifyInfoView verifyTwo;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout bannerLayout;

    @NonNull
    public final RelativeLayout bannerLayoutTwo;

    @NonNull
    public final ThemeLinearLayout themeLayout;

    @NonNull
    public final ThemeRelativeLayout giftLayout;

    @NonNull
    public final ThemeRelativeLayout toolbarLayout;

    @NonNull
    public final TopTabLayout topTabLayout;

    /**
     * emptyBinding and levelBinding are nested UserCardBinding2 bindings that sit far apart in the
     * constructor: emptyBinding follows likeText and levelBinding follows topLayout.
     */
    @NonNull
    public final UserCardBinding2 emptyBinding;

    @NonNull
    public final UserCardBinding2 levelBinding;

    @NonNull
    public final StatusBarPlaceHolder statusBar;

    /**
     * bannerDivider, bannerShadow and divider are plain View fields, so any View subclass is
     * accepted for them and mix-ups between the three still compile.
     */
    @NonNull
    public final View bannerDivider;

    @NonNull
    public final View bannerShadow;

    @NonNull
    public final View divider;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Each ViewStubProxy holds a ViewStub whose layout is inflated on demand. Before that,
     * isInflated() is false and getRoot() returns null, so code must check or inflate before
     * touching the stubbed views.
     */
    @NonNull
    public final ViewStubProxy stubFour;

    @NonNull
    public final ViewStubProxy stubOne;

    @NonNull
    public final ViewStubProxy stubThree;

    @NonNull
    public final ViewStubProxy stubTwo;

    /**
     * Takes the binding component, the root view and the observable local field count for the base
     * class, then eighty-one views in a fixed order unrelated to the declaration order. A subclass
     * must pass them in exactly that order. Example: stubOne is the second view argument and
     * stubFour the twenty-third, although both are assigned at the very end.
     */
    protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 badgeImage, ViewStubProxy stubOne, LinearLayout actionLayout, NTESImageView2 avatar, ViewStubProxy stubTwo, MyTextView actionText, LinearLayout bodyLayout, MyTextView countText, MyTextView crownText, MyTextView descText, NTESImageView2 bannerImage, LinearLayout bottomLayout, MyTextView fansText, MyTextView followText, NTESImageView2 coverImage, MyTextView footerText, ViewStubProxy stubThree, MyTextView hintText, LinearLayout contentLayout, MyTextView hintTwoText, MyTextView iconText, NTESImageView2 crownImage, ViewStubProxy stubFour, LoginPanelBinding footerBinding, LoginPanelBinding headerBinding, FollowView followView, LinearLayoutCompat compatLayout, MyTextView leftText, LinearLayout followLayout, MyTextView likeText, UserCardBinding2 emptyBinding, View bannerDivider, LinearLayout footerLayout, MyTextView moreText, MyTextView nameText, FrameLayout leftFrame, FrameLayout rightFrame, LinearLayout infoLayout, LinearLayout levelLayout, MyTextView pageText, MyTextView pageTwoText, ProgressBar progressBar, NTESImageView2 giftImage, ThemeLinearLayout themeLayout, LinearLayoutCompat compatTwoLayout, ImageView arrowImage, MyTextView rightText, ImageTextView imageTextView, LinearLayout pageLayout, ProfileNameView profileName, LinearLayout tagLayout, MyTextView shareText, NTESImageView2 levelImage, View bannerShadow, View divider, RelativeLayout bannerLayout, RelativeLayout bannerLayoutTwo, NTESLottieView lottieView, NTESImageView2 moreImage, ThemeRelativeLayout giftLayout, NTESImageView2 shareImage, MyTextView subtitleText, NTESImageView2 thumbImage, LinearLayout topLayout, UserCardBinding2 levelBinding, ImageView iconImage, StatusBarPlaceHolder statusBar, ThemeRelativeLayout toolbarLayout, AppCompatImageView backImage, NRStickyLayout stickyLayout, TopTabLayout topTabLayout, NTESImageView2 vipImage, MyTextView tagText, ProfileVerifyInfoView verifyOne, ProfileVerifyInfoView verifyTwo, ProfileVerifyInfoView verifyThree, ViewPager viewPager, MyTextView timeText, LinearLayout headerLayout, MyTextView titleText, LoginPanelBinding pagerBinding) {
        // The base constructor must run first, as Java requires, and records the root view and how
        // many observable local fields the binding tracks.
        super(_bindingComponent, _root, _localFieldCount);

        // Assignments follow the declaration order, not the parameter order. Each field is final,
        // so it is set here exactly once, and leaving one unassigned would not compile.
        this.backImage = backImage;
        this.followView = followView;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.arrowImage = arrowImage;
        this.iconImage = iconImage;
        this.imageTextView = imageTextView;
        this.actionLayout = actionLayout;
        this.bodyLayout = bodyLayout;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.followLayout = followLayout;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.infoLayout = infoLayout;
        this.levelLayout = levelLayout;
        this.pageLayout = pageLayout;
        this.tagLayout = tagLayout;
        this.topLayout = topLayout;
        this.compatLayout = compatLayout;
        this.compatTwoLayout = compatTwoLayout;
        // The nested bindings are stored as given; this constructor does not inflate or rebind
        // them.
        this.footerBinding = footerBinding;
        this.headerBinding = headerBinding;
        this.pagerBinding = pagerBinding;
        this.actionText = actionText;
        this.countText = countText;
        this.crownText = crownText;
        this.descText = descText;
        this.fansText = fansText;
        this.followText = followText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.hintTwoText = hintTwoText;
        this.iconText = iconText;
        this.leftText = leftText;
        this.likeText = likeText;
        this.moreText = moreText;
        this.nameText = nameText;
        this.pageText = pageText;
        this.pageTwoText = pageTwoText;
        this.rightText = rightText;
        this.shareText = shareText;
        this.subtitleText = subtitleText;
        this.tagText = tagText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.stickyLayout = stickyLayout;
        this.badgeImage = badgeImage;
        this.avatar = avatar;
        this.bannerImage = bannerImage;
        this.coverImage = coverImage;
        this.crownImage = crownImage;
        this.giftImage = giftImage;
        this.levelImage = levelImage;
        this.moreImage = moreImage;
        this.shareImage = shareImage;
        this.thumbImage = thumbImage;
        this.vipImage = vipImage;
        this.lottieView = lottieView;
        this.profileName = profileName;
        this.verifyOne = verifyOne;
        this.verifyThree = verifyThree;
        this.verifyTwo = verifyTwo;
        this.progressBar = progressBar;
        this.bannerLayout = bannerLayout;
        this.bannerLayoutTwo = bannerLayoutTwo;
        this.themeLayout = themeLayout;
        this.giftLayout = giftLayout;
        this.toolbarLayout = toolbarLayout;
        this.topTabLayout = topTabLayout;
        this.emptyBinding = emptyBinding;
        this.levelBinding = levelBinding;
        this.statusBar = statusBar;
        this.bannerDivider = bannerDivider;
        this.bannerShadow = bannerShadow;
        this.divider = divider;
        this.viewPager = viewPager;
        // Stub proxies are stored last, in the order Four, One, Three, Two. The order of
        // assignment has no effect, since nothing reads the fields during construction.
        this.stubFour = stubFour;
        this.stubOne = stubOne;
        this.stubThree = stubThree;
        this.stubTwo = stubTwo;
    }

}
