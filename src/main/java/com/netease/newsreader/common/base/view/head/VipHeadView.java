/*
 * Circular avatar view with a 1dp border that can paint a background drawable behind the image and
 * an auth badge over its lower-right corner. setOthersData loads another user's avatar each time
 * the observed profile data changes, using a default drawable when the avatar URL is empty. The
 * setters that affect drawing call invalidate so draw runs again with the new state.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import theme.ThemeManager;

import app.res.ColorRes2;
import app.res.DrawableIds;

/**
 * VIP头像
 */

public class VipHeadView extends NTESImageView2 {

    private boolean mAuth = false;
    @DrawableRes
    private int mPlaceHolderRes = DrawableIds.news_pc_avatar_bg;
    private Drawable mAuthIcon;
    private Drawable mVipCommonBg;
    private boolean mIsAnonymous;


    public VipHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipHeadView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Every constructor applies the circle shape, the 1dp border and a transparent placeholder
        // background.
        isCircle(true).borderWidth((int) DensityUtils.dp2px(1)).borderColorResId(ColorRes2.milk_blackEE).placeholderBgResId(android.R.color.transparent);
    }

    public void setMyselfData(LifecycleOwner owner) {
    }

    /**
     * 设置他人头像
     *
     * @param owner
     * @param userId
     * @param avatar
     */
    public void setOthersData(LifecycleOwner owner, String userId, String avatar) {
        // Each call adds a new observer tied to the owner's lifecycle, so repeated calls register
        // several. The avatar loads only when the holder reports data, not at the time of this
        // call.
        ThemeManager.getInstance().getProfileHolder().observe(owner, new Observer<ProfileData>() {
            @Override
            public void onChanged(ProfileData data) {
                loadAvatarInner(avatar);
            }
        });
    }

    private void loadAvatarInner(String avatar) {
        // An empty or null URL shows the built-in default avatar instead of loading.
        if (TextUtils.isEmpty(avatar)) {
            loadImageByResId(DrawableIds.news_default_avatar);
        } else {
            super.loadImage(avatar);
        }
    }

    @Override
    public void loadImage(String url) {
        super.loadImage(url);
    }


    public void setPlaceHolder(@DrawableRes int placeHolderRes) {
        this.mPlaceHolderRes = placeHolderRes;
    }

    public void setVipCommonBg(Drawable vipCommonBg) {
        this.mVipCommonBg = vipCommonBg;
        invalidate();
    }

    public void setAuth(boolean auth) {
        this.mAuth = auth;
        invalidate();
    }

    public void setAuthIcon(Drawable authIcon) {
        this.mAuthIcon = authIcon;
        invalidate();
    }

    public void setAnonymous(boolean anonymous) {
        this.mIsAnonymous = anonymous;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mVipCommonBg != null) {
            // The background fills the padded content area and is drawn before super.draw, so the
            // image covers it.
            mVipCommonBg.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            mVipCommonBg.draw(canvas);
        }
        super.draw(canvas);
        if (mAuth && mAuthIcon != null) {
            // The badge starts at three quarters of the content width: a 100px-wide view with no
            // padding gives start 75 and bounds (75,75)-(100,100). The bottom edge also uses the
            // width, so the badge sits in the corner only when the view is square.
            int start = (getWidth() - getPaddingLeft() - getPaddingRight()) * 3 / 4;
            int end = getWidth();
            mAuthIcon.setBounds(start, start, end, getWidth());
            mAuthIcon.draw(canvas);
        }
    }
}
