/*
 * Holds the views of a square list page: avatar, cover, badge and more images, a title, an
 * activity center entry, a recycler view, a nested scroll view, several containers, a
 * SquareSpannerImgsComp and a view stub. Two bindable values feed the layout's expressions, a list
 * view model and a main response bean. Each is set through an abstract setter that the generated
 * subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.square.list.SquareListVM;
import com.netease.community.biz.square.list.SquareMainResposeBean;
import com.netease.community.biz.square.list.view.SquareSpannerImgsComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class SquareListBinding extends ViewDataBinding {
    // views
    @NonNull
    public final NTESImageView2 avatarView;
    @NonNull
    public final NTESImageView2 badgeView;
    @NonNull
    public final RelativeLayout bottomContainer;
    @NonNull
    public final NTESImageView2 coverView;
    @NonNull
    public final RelativeLayout contentContainer;
    @NonNull
    public final LinearLayout footerContainer;
    @NonNull
    public final FrameLayout overlayContainer;
    @NonNull
    public final NTESImageView2 moreView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout activityCenterEntry;
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * A ViewStubProxy rather than a View, because a stub's layout is inflated later; isInflated
     * tells whether that has happened, and getRoot or getBinding reach the result afterwards.
     */
    @NonNull
    public final ViewStubProxy stubView;
    @NonNull
    public final SquareSpannerImgsComp spannerImgs;
    @NonNull
    public final MyTextView titleView;
    @Bindable
    protected SquareListVM listVM;
    @Bindable
    protected SquareMainResposeBean responseBean;

    /**
     * Four NTESImageView2 and three RelativeLayout arguments share types, so the argument order
     * alone keeps each one on the right field.
     */
    protected SquareListBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout activityCenterEntry, NTESImageView2 avatarView, NTESImageView2 coverView,
            MyTextView titleView, ViewStubProxy stubView, RelativeLayout contentContainer, RelativeLayout bottomContainer, NTESImageView2 badgeView,
            RecyclerView recyclerView, NestedScrollView scrollView, LinearLayout footerContainer, FrameLayout overlayContainer, NTESImageView2 moreView,
            SquareSpannerImgsComp spannerImgs) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityCenterEntry = activityCenterEntry;
        this.avatarView = avatarView;
        this.coverView = coverView;
        this.titleView = titleView;
        this.stubView = stubView;
        this.contentContainer = contentContainer;
        this.bottomContainer = bottomContainer;
        this.badgeView = badgeView;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.footerContainer = footerContainer;
        this.overlayContainer = overlayContainer;
        this.moreView = moreView;
        this.spannerImgs = spannerImgs;
    }

    public abstract void setListVM(@Nullable SquareListVM listVM);

    /**
     * Setter for the response bean that the layout's expressions read; null is accepted.
     */
    public abstract void setMainResponseBean(@Nullable SquareMainResposeBean responseBean);
}
