/*
 * Binds the square page header: a response bean drives the ranking title text and the shared
 * visibility of the activity center entry and image banner, while a full invalidation also applies
 * theme backgrounds and tint. setMainResponseBean stores the bean, marks bit 0x1 and requests a
 * rebind; executeBindings later snapshots the dirty bits, adds internal bits for which bean
 * branches hold, and writes only the views those bits cover. An empty-view stub is linked to this
 * binding so its inner binding, once inflated, is executed on every pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.square.list.RankingInfo;
import com.netease.community.biz.square.list.SquareListVM;
import com.netease.community.biz.square.list.SquareMainResposeBean;
import com.netease.community.biz.square.list.view.SquareSpannerImgsComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class SquareHeaderBinding extends SquareListBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 8 to 17 are found by id; slots 0 to 7, the root and the views whose tags the
        // constructor clears, are not in the map and are filled by mapBindings from the views'
        // binding tags.
        viewIdMap.put(ViewIds.realUIContent, 8);
        viewIdMap.put(ViewIds.activityCenterIcon, 9);
        viewIdMap.put(ViewIds.activityCenterRightArrow, 10);
        viewIdMap.put(ViewIds.rankContent, 11);
        viewIdMap.put(ViewIds.goCollectionTop, 12);
        viewIdMap.put(ViewIds.hotIcon, 13);
        viewIdMap.put(ViewIds.rightArrow, 14);
        viewIdMap.put(ViewIds.hotList, 15);
        viewIdMap.put(ViewIds.bottomViewAll, 16);
        viewIdMap.put(ViewIds.empty_view_stub, 17);
    }
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final View gradientView;
    @NonNull
    private final MyTextView titleText;
    @NonNull
    private final ImageView arrowImage;

    public SquareHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots: the root, seven tagged views and ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includedLayouts, viewIdMap));
    }
    private SquareHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]
            , (NTESImageView2) bindings[9]
            , (NTESImageView2) bindings[10]
            , (MyTextView) bindings[16]
            , new ViewStubProxy((ViewStub) bindings[17])
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[12]
            , (NTESImageView2) bindings[13]
            , (RecyclerView) bindings[15]
            , (NestedScrollView) bindings[1]
            , (LinearLayout) bindings[11]
            , (FrameLayout) bindings[8]
            , (NTESImageView2) bindings[14]
            , (SquareSpannerImgsComp) bindings[4]
            );
        this.activityCenterEntry.setTag(null);
        // Registers this binding as the stub's container, so the layout the stub inflates later
        // gets its binding through this one; executeBindings runs that binding when present.
        this.stubView.setContainingBinding(this);
        this.contentContainer.setTag(null);
        // The root and three views are not passed to the parent constructor, so they are kept in
        // private fields; executeBindings writes gradientView, titleText and arrowImage directly.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.gradientView = (View) bindings[2];
        this.gradientView.setTag(null);
        this.titleText = (MyTextView) bindings[5];
        this.titleText.setTag(null);
        this.arrowImage = (ImageView) bindings[7];
        this.arrowImage.setTag(null);
        this.scrollView.setTag(null);
        this.spannerImgs.setTag(null);
        setRootTag(root);
        // The field initialiser has already set every dirty bit by now; invalidateAll replaces
        // them with 0x4 so the first pass applies the theme and the bean-derived state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone suffices because every 0x5 test also matches
                // it.
                mDirtyFlags = 0x4L;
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
        // Id 12 carries the response bean and 88 the list view model; any other id returns false.
        if (12 == variableId) {
            setMainResponseBean((SquareMainResposeBean) variable);
        }
        else if (88 == variableId) {
            setListVM((SquareListVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setMainResponseBean(@Nullable SquareMainResposeBean MainResponseBean) {
        this.responseBean = MainResponseBean;
        // The bit is set under the same lock executeBindings uses to snapshot and clear, so a bean
        // set during a pass is seen in the next one.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 12, the same id setVariable maps to this setter.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setListVM(@Nullable SquareListVM ListVM) {
        // Only stores the view model; no dirty bit is set and executeBindings never reads it.
        this.listVM = ListVM;
    }

    // Dirty bits: 0x1 response bean changed, 0x4 full rebind (theme resources).
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means bits set by a concurrent setter land in
        // mDirtyFlags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bean is read once into a local so the whole pass uses one value.
        SquareMainResposeBean responseBean = this.responseBean;
        int androidxDatabindingViewDataBindingSafeUnboxBeeBGF5 = 0;
        int viewAllbgAndViewAllbgDay = 0;
        int checkAllbgAndCheckAllbgDay = 0;
        int bgNewsItemTextBlackAndBgNewsItemTextBlackDay = 0;
        java.lang.String textRankTitle = null;
        RankingInfo responseBeanRankingInfo = null;
        java.lang.String rankingInfoTitle = null;
        int viewVISIBLEViewGONE = 0;
        boolean responseBeanBannerInfoNull = false;
        boolean responseBeanRankingInfoNull = false;
        boolean responseBeanNull = false;

        if ((dirtyFlags & 0x4L) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxBeeBGF5 = ColorRes2.bee_BG_F5;
                viewAllbgAndViewAllbgDay = DrawableIds.square_top_gradient_bg;
                checkAllbgAndCheckAllbgDay = DrawableIds.square_check_all_bg_white;
                bgNewsItemTextBlackAndBgNewsItemTextBlackDay = ColorRes2.bee_Black33;
        }
        // Either bit in 0x5 recomputes the bean state; bits 0x8 to 0x400 are added only to this
        // local copy and route the following steps.
        if ((dirtyFlags & 0x5L) != 0) {
                // true when a response bean is set
                responseBeanNull = (responseBean) != (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(responseBeanNull) {
                        // A present bean adds 0x400 to read ranking info and 0x10 to read banner
                        // info; an absent bean adds 0x200 and 0x8 instead.
                        dirtyFlags |= 0x410L;
                }
                else {
                        dirtyFlags |= 0x208L;
                }
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
                if (responseBean != null) {
                    responseBeanRankingInfo = responseBean.getRankingInfo();
                }
                responseBeanRankingInfoNull = (responseBeanRankingInfo) != (null);
        }
        if ((dirtyFlags & 0x10L) != 0) {
                if (responseBean != null) {
                    responseBeanBannerInfoNull = (responseBean.getBannerInfo()) != (null);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A missing bean forces both presence flags false, so the banner stays hidden and the
            // default title is used.
            if (!responseBeanNull) {
                responseBeanBannerInfoNull = false;
                responseBeanRankingInfoNull = false;
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(responseBeanBannerInfoNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                // 0x100 marks ranking info present, which lets the next step read its title; 0x80
                // marks it absent.
                if(responseBeanRankingInfoNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Example: a bean with banner info but no ranking info turns 0x1 into 0x411, then
            // 0x4D1 after adding 0x40 and 0x80, so the entry and banner are VISIBLE and the
            // default title is chosen.
            viewVISIBLEViewGONE = responseBeanBannerInfoNull ? View.VISIBLE : View.GONE;
        }
        else {
            responseBeanRankingInfoNull = false;
        }
        if ((dirtyFlags & 0x100L) != 0) {
                if (responseBean != null) {
                    responseBeanRankingInfo = responseBean.getRankingInfo();
                }
                // rankingInfoTitle stays null when ranking info is missing, and can still be null
                // if getTitle returns null.
                if (responseBeanRankingInfo != null) {
                    rankingInfoTitle = responseBeanRankingInfo.getTitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Present ranking info supplies its own title; otherwise the fixed default string is
            // shown.
            textRankTitle = responseBeanRankingInfoNull ? rankingInfoTitle : "热门评分榜单";
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The activity center entry and the image banner always share one visibility.
            this.activityCenterEntry.setVisibility(viewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.titleText, textRankTitle);
            this.spannerImgs.setVisibility(viewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Theme adapters receive resource ids, not resolved colours or drawables, and run only
            // on a full rebind.
            ThemeBindingAdapters.setAutoBackground(this.contentContainer, checkAllbgAndCheckAllbgDay);
            ThemeBindingAdapters.setAutoBackground(this.gradientView, viewAllbgAndViewAllbgDay);
            ThemeBindingAdapters.setAutoTintColor(this.arrowImage, bgNewsItemTextBlackAndBgNewsItemTextBlackDay, null);
            ThemeBindingAdapters.setAutoBackgroundColor(this.scrollView, androidxDatabindingViewDataBindingSafeUnboxBeeBGF5);
        }
            // The stub's inner binding exists only after the stub inflates; from then on it is
            // executed on every pass, whatever the dirty bits.
            if (this.stubView.getBinding() != null) {
                executeBindingsOn(this.stubView.getBinding());
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
