/*
 * Draws a circular, bordered avatar image that fills this view and keeps it in sync with the
 * signed-in user's profile. setUser picks the head url. For the current user's non-anonymous info
 * it uses the live profile and subscribes to profile changes; otherwise it uses the bean's head.
 * loadAvatar then reloads only when the url differs from the last one. The subscription uses
 * observeForever, so it is removed on each setUser and on detach, and added back on attach. During
 * layout the view turns off clipping on enough ancestors that drawing outside its bounds stays
 * visible.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.color.NoClipViewGroup;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.StyleableIds;

import profile.ProfileHolder;

import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

public class AvatarView extends ViewGroup implements ThemeRefreshable {
    private AvatarInfoBean avatarInfo;
    private NTESImageView2 avatarImage;

    /**
     * Corner size and offsets are in pixels. readAttributes, called by both constructors,
     * overwrites all three with attribute values or its own defaults.
     */
    private int cornerSize = (int) ScreenUtils.dp2px(14.5f);
    private int cornerXOffset = (int) ScreenUtils.dp2px(3);
    private int cornerYOffset = (int) ScreenUtils.dp2px(1);
    @DrawableRes
    private int placeholderResId = DrawableIds.news_pc_avatar_bg;

    /**
     * The url last passed to the image loader by loadAvatar. Setting it to null lets the next head
     * that differs from null load.
     */
    private String currentHead;
    private String userId;

    /**
     * Active only while subscribed for the signed-in user. It reloads with the profile's new head,
     * and loadAvatar skips the reload if the head is unchanged.
     */
    private Observer<ProfileData> profileObserver = new Observer<ProfileData>() {
        @Override
        public void onChanged(ProfileData data) {
            if (avatarInfo == null || data == null) {
                return;
            }
            String head = data.getHead();
            String topCorner = null;
            String topCornerNight = null;
            if (avatarInfo.getHeadCorner() != null) {
                topCorner = avatarInfo.getHeadCorner().getCornerUrl();
                topCornerNight = avatarInfo.getHeadCorner().getNightCornerUrl();
            }
            loadAvatar(head, topCorner, topCornerNight);
        }
    };

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initViews();
    }

    private void clearImage() {
        try {
            // Any exception from Glide here is swallowed, so setDefaultAvatar still goes on to
            // load the placeholder.
            Glide.with(avatarImage).clear(avatarImage);
        } catch (Exception e) {

        }
    }

    /**
     * A NoClipViewGroup parent stops the ancestor walk in onLayout, and so does reaching a parent
     * that is not a ViewGroup, such as the view root.
     */
    private boolean isClippableParent(ViewParent parent) {
        return parent instanceof ViewGroup && !(parent instanceof NoClipViewGroup);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.AvatarView);

        cornerSize = a.getDimensionPixelSize(StyleableIds.AvatarView_corner_size,
                (int) ScreenUtils.dp2px(14.5f));
        cornerXOffset = a.getDimensionPixelSize(StyleableIds.AvatarView_corner_x_offset,
                (int) ScreenUtils.dp2px(3));
        cornerYOffset = a.getDimensionPixelSize(StyleableIds.AvatarView_corner_y_offset,
                (int) ScreenUtils.dp2px(3));

        a.recycle();
    }

    private void initViews() {
        avatarImage = new NTESImageView2(getContext());
        avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarImage.isCircle(true);
        avatarImage.borderWidth((int) DensityUtils.dp2px(1)).borderColorResId(ColorRes2.bee_WhiteFF_nodark);
        avatarImage.placeholderBgResId(android.R.color.transparent);
        // Uses the raw placeholder id here; loadAvatar later swaps in the theme-resolved one.
        avatarImage.placeholderSrcResId(placeholderResId);
        addView(avatarImage);

        // Lets the avatar draw past this view's bounds. Ancestors are handled in onLayout.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void loadAvatar(String head, String topCorner, String topCornerNight) {
        // The same url as last time, including null after null, does nothing, so repeated binds do
        // not reload the image.
        if (!TextUtils.equals(head, currentHead)) {
            currentHead = head;
            int placeholderDrawableId = ThemeManager2.getInstance().resolveDrawableRes(getContext(), placeholderResId);
            avatarImage.placeholderSrcResId(placeholderDrawableId).invalidate();
            // An empty or null head loads the theme-resolved placeholder drawable instead of a url.
            if (TextUtils.isEmpty(currentHead)) {
                avatarImage.loadImageByResId(placeholderDrawableId);
            } else {
                avatarImage.loadImage(currentHead);
            }
        }
    }

    public void setUser(String userId, AvatarInfoBean avatarInfo) {
        // A null avatarInfo returns at once, leaving the previous user, the image and any profile
        // subscription in place.
        if (avatarInfo == null) {
            return;
        }
        ProfileHolder<ProfileData> profileHolder = ProfileManager.INSTANCE;
        // Removed first, so a rebound view never keeps a subscription for a previous user or adds
        // it twice.
        profileHolder.getLiveData().removeObserver(profileObserver);
        ProfileData profile = profileHolder.getProfile();
        this.userId = userId;
        this.avatarInfo = avatarInfo;
        String head;
        // Only the signed-in user's non-anonymous avatar follows the live profile. Anonymous
        // avatars and other users' avatars use the bean's static head.
        if (TextUtils.equals(userId, profile.getUserId()) && !avatarInfo.isAnonymous()) {
            head = profile.getHead();
            profileHolder.getLiveData().observeForever(profileObserver);
        } else {
            head = avatarInfo.getHead();
        }
        String topCorner = null;
        String topCornerNight = null;
        if (avatarInfo.getHeadCorner() != null) {
            topCorner = avatarInfo.getHeadCorner().getCornerUrl();
            topCornerNight = avatarInfo.getHeadCorner().getNightCornerUrl();
        }
        loadAvatar(head, topCorner, topCornerNight);
    }

    public NTESImageView2 getAvatarView() {
        return avatarImage;
    }

    public AvatarParams getParams() {
        return params;
    }

    public void setDefaultAvatar(@DrawableRes int holder) {
        holder = ThemeManager2.getInstance().resolveDrawableRes(getContext(), holder);
        // Clearing currentHead, avatarInfo and userId makes a later setUser reload even the same
        // head. It also stops onAttachedToWindow from subscribing again.
        currentHead = null;
        avatarInfo = null;
        userId = null;
        clearImage();
        avatarImage.loadImageByResId(holder);
    }

    public void setAvatarUrl(String avatarUrl) {
        // Resetting currentHead makes the next setUser reload its head even if it equals an
        // earlier one.
        currentHead = null;
        avatarImage.loadImage(avatarUrl);
    }

    public void setBorder(int colorId, int width) {
        avatarImage.borderWidth(width).borderColorResId(colorId);
    }

    @Override
    protected void onAttachedToWindow() {
        // Subscribes again only under the same conditions setUser used, since onDetachedFromWindow
        // always removes the observer.
        if (TextUtils.equals(userId, ProfileManager.INSTANCE.getProfile().getUserId()) && avatarInfo != null && !avatarInfo.isAnonymous()) {
            ProfileManager.INSTANCE.getLiveData().observeForever(profileObserver);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ProfileManager.INSTANCE.getLiveData().removeObserver(profileObserver);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Despite its name this is the full measured height. minSpace is 30% of it.
        final int centerY = getMeasuredHeight();
        final float minSpace = centerY * 0.3f;
        // 寻求可Clip的父容器
        ViewParent p = getParent();
        if (isClippableParent(p)) {
            ViewGroup vp = (ViewGroup) p;
            int height = vp.getMeasuredHeight();
            // Example: with an own height of 40, a parent has clipping turned off while its height
            // is at most 40 + 24. A parent of 60 is unclipped and the walk moves up; a grandparent
            // of 100 ends the loop. Each ancestor is compared with this view's height, not with
            // the previous ancestor's.
            while (isClippableParent(p) && height - centerY <= minSpace * 2) {
                ViewGroup vp2 = (ViewGroup) p;
                vp2.setClipChildren(false);
                vp2.setClipToPadding(false);
                p = p.getParent();
                if (isClippableParent(p)) {
                    height = ((ViewGroup) p).getMeasuredHeight();
                }
            }
            // The first ancestor with enough room is unclipped too.
            if (isClippableParent(p)) {
                ViewGroup vp2 = (ViewGroup) p;
                vp2.setClipChildren(false);
                vp2.setClipToPadding(false);
            }
            // After that, ancestors exactly as tall as the current one are unclipped as well,
            // since they have no extra room either.
            while (isClippableParent(p) && isClippableParent(p.getParent()) && ((ViewGroup) p).getMeasuredHeight() == ((ViewGroup) p.getParent()).getMeasuredHeight()) {
                p = p.getParent();
                ViewGroup vp2 = (ViewGroup) p;
                vp2.setClipChildren(false);
                vp2.setClipToPadding(false);
            }
        }
        // The image fills this view from its top-left corner, at the size set in onMeasure.
        avatarImage.layout(0, 0, avatarImage.getMeasuredWidth(),
                avatarImage.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewGroup's default measuring sets this view's size from the specs, and the image is
        // then forced to exactly that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int widthMS = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        int heightMS = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        avatarImage.measure(widthMS, heightMS);
    }

    @Override
    public void refreshTheme() {
        avatarImage.refreshTheme();
        avatarImage.invalidate();
    }

    public void setCornerViewOffsetX(int offsetX) {
        cornerXOffset = offsetX;
    }

    public void setCornerViewOffsetY(int offsetY) {
        cornerYOffset = offsetY;
    }

    public void setCornerViewSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public void setNightType(int nightType) {
        avatarImage.nightType(nightType);
    }

    public void setPlaceHolder(@DrawableRes int placeholder) {
        // Only stored here. It takes effect the next time loadAvatar loads a changed head.
        this.placeholderResId = placeholder;
    }

    public void setPlaceholderBgColor(int bgColor) {
        avatarImage.placeholderBgResId(bgColor);
    }

    /**
     * Instance initializers run before the constructor body, so params exists before any
     * constructor code runs.
     */
    private final AvatarParams params = new AvatarParams();

    public static class AvatarParams {
        private boolean circle = false;
        private boolean anonymous = false;

        public void setCircle(boolean circle) {
            this.circle = circle;
        }

        public void setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
        }
    }
}
