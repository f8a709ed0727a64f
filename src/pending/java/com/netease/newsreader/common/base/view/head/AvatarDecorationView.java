/*
 * Lays out a circular avatar with an optional decoration image drawn over it, centered and 1.3
 * times the avatar's size. setDecorationUrls stores day and night URLs, shows or hides the
 * decoration and loads it, and refreshTheme picks the URL again when the theme changes. The
 * decoration is larger than this view, so layout turns off child and padding clipping on enough
 * ancestors for the overflow to be drawn. Most other public setters forward to the inner
 * VipHeadView.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

import fg.AttitudeHelper;

import theme.ThemeManager;
import rn.ThemeRefreshable;

//头部带挂件的控件
public class AvatarDecorationView extends ViewGroup implements ThemeRefreshable {

    private VipHeadView avatarView;
    private NTESImageView2 decorationView;
    /**
     * Last URLs passed to setDecorationUrls; refreshTheme reloads from them.
     */
    private  String url;
    private  String nightUrl;

    public AvatarDecorationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AvatarDecorationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private boolean isViewGroup(ViewParent parent) {
        return parent != null && parent instanceof ViewGroup;
    }

    /**
     * The avatar is added first, so the decoration draws on top of it. Clipping is turned off so
     * the oversized decoration can extend past this view's bounds, and the final refreshTheme
     * applies the theme to the initial state.
     */
    private void initViews() {
        avatarView = new VipHeadView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarView.isCircle(true);
        decorationView = new NTESImageView2(getContext());
        decorationView.setScaleType(ImageView.ScaleType.FIT_XY);
        decorationView.placeholderNoBg(true).placeholderNoSrc(true);
        decorationView.nightType(1);
        addView(avatarView);
        addView(decorationView);
        setClipChildren(false);
        setClipToPadding(false);
        refreshTheme();
    }

    /**
     * An empty day URL hides the decoration even if a night URL is given. The refreshTheme call
     * then loads the right variant, so the day image may be requested twice.
     */
    public void setDecorationUrls(String url, String nightUrl) {
        this.url = url;
        this.nightUrl = nightUrl;
        if (!TextUtils.isEmpty(url)) {
            AttitudeHelper.show(decorationView);
            decorationView.loadImage(url);
        } else {
            AttitudeHelper.hide(decorationView);
        }
        refreshTheme();
    }

    public VipHeadView getAvatarView() {
        return avatarView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //动态向上修改父布局属性，避免头像挂件不显示
        int currentHeight = getMeasuredHeight();
        ViewParent parent = getParent();
        if (isViewGroup(parent)) {
            int lastHeight = ((ViewGroup) parent).getMeasuredHeight();
            // Climbs while an ancestor is at most 0.6 times this view's height taller than it. For
            // a 100px avatar, every ancestor up to 160px tall gets its clipping turned off. The
            // first taller ancestor is also unclipped right after the loop.
            while (isViewGroup(parent) && lastHeight - currentHeight <= currentHeight * 0.3f * 2) {
                ((ViewGroup) parent).setClipChildren(false);
                ((ViewGroup) parent).setClipToPadding(false);
                parent = parent.getParent();
                if (isViewGroup(parent)) {
                    lastHeight = ((ViewGroup) parent).getMeasuredHeight();
                }
            }
            if (isViewGroup(parent)) {
                ((ViewGroup) parent).setClipChildren(false);
                ((ViewGroup) parent).setClipToPadding(false);
            }
            // Then keeps climbing through ancestors whose height equals their own parent's and
            // unclips each of those parents as well.
            while (isViewGroup(parent) && isViewGroup(parent.getParent()) && ((ViewGroup) parent).getMeasuredHeight() == ((ViewGroup) parent.getParent()).getMeasuredHeight()) {
                parent = parent.getParent();
                ((ViewGroup) parent).setClipChildren(false);
                ((ViewGroup) parent).setClipToPadding(false);
            }
        }

        // These offsets come out negative because the decoration is larger: a 100x100 view with a
        // 130x130 decoration gives -15 for both, which centers it over the avatar.
        int decorationCl = (this.getMeasuredWidth() - decorationView.getMeasuredWidth()) / 2;
        int decorationCt = (this.getMeasuredHeight() - decorationView.getMeasuredHeight()) / 2;
        avatarView.layout(0, 0, avatarView.getMeasuredWidth(), avatarView.getMeasuredHeight());
        // A GONE decoration was not measured, so it is not laid out either.
        if (decorationView.getVisibility() != GONE) {
            decorationView.layout(decorationCl, decorationCt, decorationCl + decorationView.getMeasuredWidth(), decorationCt + decorationView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view's own size comes from the standard measure; the children are then forced to
        // exact sizes derived from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int realWidth = getMeasuredWidth();
        int realHeight = getMeasuredHeight();

        int avatarWidthSpec = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY);
        int avatarHeightSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        // Each dimension is 1.3 times the view's, truncated to int; for example, 45px becomes 58.
        int decorationWidthSpec = MeasureSpec.makeMeasureSpec((int) (realWidth * 1.3f), MeasureSpec.EXACTLY);
        int decorationHeightSpec = MeasureSpec.makeMeasureSpec((int) (realHeight * 1.3f), MeasureSpec.EXACTLY);

        avatarView.measure(avatarWidthSpec, avatarHeightSpec);
        if (decorationView.getVisibility() != GONE) {
            decorationView.measure(decorationWidthSpec, decorationHeightSpec);
        }

    }

    @Override
    public void refreshTheme() {
        // Reloads only a visible decoration. Without a night URL, the day image is loaded with
        // nightType(1). With one, nightType(-1) is set and the URL follows ThemeManager's
        // dark-mode flag.
        if (decorationView.getVisibility() == VISIBLE){
            if (TextUtils.isEmpty(nightUrl)){
                decorationView.nightType(1).invalidate();
                decorationView.loadImage(url);
            }else {
                decorationView.nightType(-1).invalidate();
                decorationView.loadImage(ThemeManager.getInstance().isDarkMode() ? nightUrl : url);
            }
        }
    }

    /**
     * From here on, each setter forwards straight to the inner avatar view and leaves the
     * decoration alone.
     */
    public void setAuth(boolean auth){
        avatarView.setAuth(auth);
    }

    public void setAuthIcon(Drawable drawable){
        avatarView.setAuthIcon(drawable);
    }

    public void setMyselfData(LifecycleOwner lifecycleOwner){
        avatarView.setMyselfData(lifecycleOwner);
    }

    public void setNightType(int nightType) {
        avatarView.nightType(nightType);
    }

    public void setPlaceholderBgColor(int bgColor) {
        avatarView.placeholderBgResId(bgColor);
    }

    public void setPlaceholderSrc(int src) {
        avatarView.placeholderSrcResId(src);
    }

    public void setVipCommonBg(Drawable drawable){
        avatarView.setVipCommonBg(drawable);
    }
}
