/*
 * Binds a collection detail screen. The constructor maps the inflated layout's views into slots
 * and hands most of them to the CollectionDetailBinding fields. setDetail stores the response,
 * sets bit 0x2 and requests a rebind, while invalidateAll sets bit 0x8 for a full rebind that also
 * applies the theme tints. executeBindings then takes the dirty bits, turns the response into
 * header content, back-icon visibility, favorite and option visibility and the favorite icon and
 * text, and finally runs the view stub's binding once the stub has inflated. Loading and scroll
 * offset are stored but drive no view here.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.collection.CollectionInfoBean;
import com.netease.community.biz.collection.detail.bean.CollectionDetailResponse;
import com.netease.community.biz.collection.detail.view.CollectionDetailHeaderComp;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;

public class CollectionDetailBinding2 extends CollectionDetailBinding  {

    /**
     * No included layouts are resolved for this binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id fill slots 9 to 20. Slots 0 to 8 are tagged views whose tags the
        // constructor clears, and the slot count of 21 passed to mapBindings reaches index 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.actionArea, 9);
        sViewsWithIds.put(ViewIds.sticky_view_layout, 10);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_top_view, 11);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_sticky_view, 12);
        sViewsWithIds.put(ViewIds.tabsLayout, 13);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_content, 14);
        sViewsWithIds.put(ViewIds.contentViewPager, 15);
        sViewsWithIds.put(ViewIds.emptyViewStub, 16);
        sViewsWithIds.put(ViewIds.optionLayout, 17);
        sViewsWithIds.put(ViewIds.addNoteBtn, 18);
        sViewsWithIds.put(ViewIds.managerNoteBtn, 19);
        sViewsWithIds.put(ViewIds.favBtn, 20);
    }
    // views
    @NonNull
    private final ThemeRelativeLayout rootView;
    @NonNull
    private final CollectionDetailHeaderComp headerView;
    @NonNull
    private final FrameLayout favoriteLeftLayout;
    @NonNull
    private final FrameLayout favoriteRightLayout;
    @NonNull
    private final LinearLayout optionLayout;
    @NonNull
    private final ImageView favoriteIcon;
    @NonNull
    private final MyTextView favoriteText;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x8 before
     * any bind runs.
     */
    private long mDirtyFlags = -1;

    public CollectionDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must match the type and position of the matching CollectionDetailBinding
     * constructor parameter. A view of another type in a slot fails with ClassCastException while
     * the binding is created.
     */
    private CollectionDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[9]
                , (MyTextView) bindings[18]
                , (ThemeImageView) bindings[1]
                , (ViewPagerForSlider) bindings[15]
                , new ViewStubProxy((ViewStub) bindings[16])
                , (ThemeLinearLayout) bindings[20]
                , (FrameLayout) bindings[14]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[11]
                , (ThemeTextView) bindings[19]
                , (ThemeLinearLayout) bindings[17]
                , (AppCompatImageView) bindings[2]
                , (NRStickyLayout) bindings[10]
                , (TopTabLayout) bindings[13]
        );
        // Drops the layout tags by which mapBindings located these tagged views.
        this.coverImage.setTag(null);
        // Lets the stub proxy bind a layout it inflates later through this binding;
        // executeBindings runs that inner binding at its end.
        this.viewStub.setContainingBinding(this);
        this.rootView = (ThemeRelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.headerView = (CollectionDetailHeaderComp) bindings[3];
        this.headerView.setTag(null);
        this.favoriteLeftLayout = (FrameLayout) bindings[4];
        this.favoriteLeftLayout.setTag(null);
        this.favoriteRightLayout = (FrameLayout) bindings[5];
        this.favoriteRightLayout.setTag(null);
        this.optionLayout = (LinearLayout) bindings[6];
        this.optionLayout.setTag(null);
        this.favoriteIcon = (ImageView) bindings[7];
        this.favoriteIcon.setTag(null);
        this.favoriteText = (MyTextView) bindings[8];
        this.favoriteText.setTag(null);
        this.backIcon.setTag(null);
        // Ties this binding to the root view, and invalidateAll then queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the response outside the lock, then sets bit 0x2 under it, so a bind already in
     * progress leaves the bit for the next pass. Property id 13 is the id setVariable routes here.
     * A null response is accepted; it hides the back icon, favorite and option views and binds the
     * header with null.
     */
    @Override
    public void setDetail(@Nullable CollectionDetailResponse detail) {
        this.mDetail = detail;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    /**
     * Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings does
     * not read it. setScrollOffset below behaves the same way.
     */
    @Override
    public void setLoading(boolean loading) {
        this.mLoading = loading;
    }

    @Override
    public void setScrollOffset(float mScrollOffset) {
        this.mScrollOffset = mScrollOffset;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x2: detail changed, 0x8: full rebind; the higher bits select which derived values are recomputed
        CollectionDetailResponse detail = this.mDetail;
        boolean hasDetail = false;
        int backIconVis = 0;

        // Example: a non-null detail adds 0xa00200, which enables the collection-info fetch below.
        // A null detail adds 0x500100 instead, skips that fetch and yields backIconVis 8
        // (View.GONE); 0 is View.VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {
            hasDetail = detail != null;
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= hasDetail ? 0xa00200L : 0x500100L;
            }
            backIconVis = hasDetail ? 0 : 8;
        }
        int bannerColor = 0;
        if ((dirtyFlags & 0x8L) != 0) {
            bannerColor = ColorRes2.bee_Black33;
        }
        CollectionInfoBean detailCollectionInfo = null;
        boolean hasCollectionInfo = false;
        // Bit 0x200000 comes only from the non-null-detail branch, so hasCollectionInfo is true
        // only when a detail exists and its getCollectionInfo is non-null.
        if ((dirtyFlags & 0xa00000L) != 0) {
            if (detail != null) {
                detailCollectionInfo = detail.getCollectionInfo();
            }
            hasCollectionInfo = (dirtyFlags & 0x200000L) != 0 && detailCollectionInfo != null;
        }
        CollectionInfoBean headerCollectionInfo = null;
        if ((dirtyFlags & 0xaL) != 0) {
            if (!hasDetail) {
                hasCollectionInfo = false;
            }
            // The header gets the collection info only when a detail exists, else null; a detail
            // whose collection info is null also yields null. The next step marks 0x2a000 or
            // 0x15000 by whether info is present.
            headerCollectionInfo = hasDetail ? detailCollectionInfo : null;
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= hasCollectionInfo ? 0x2a000L : 0x15000L;
            }
        } else {
            hasCollectionInfo = false;
        }
        boolean detailCollectionInfoIsFavored = false;
        boolean detailCollectionInfoIsMySelfCollection = false;
        boolean notMySelfCollection = false;
        // Runs only when collection info exists. Favored state and the own-collection test come
        // from the info, and notMySelfCollection is the negation of isMySelfCollection.
        if ((dirtyFlags & 0x2a000L) != 0) {
            if (detail != null) {
                detailCollectionInfo = detail.getCollectionInfo();
            }
            if ((dirtyFlags & 0x20000L) != 0 && detailCollectionInfo != null) {
                detailCollectionInfoIsFavored = detailCollectionInfo.isFavored();
            }
            if ((dirtyFlags & 0xa000L) != 0) {
                if (detailCollectionInfo != null) {
                    detailCollectionInfoIsMySelfCollection = detailCollectionInfo.isMySelfCollection();
                }
                if ((dirtyFlags & 0x8000L) != 0) {
                    notMySelfCollection = !detailCollectionInfoIsMySelfCollection;
                }
            }
        }
        int myCollectionVis = 0;
        int optionVis = 0;
        // Without collection info, all three booleans are forced false, both visibilities become 8
        // and the unfavored resources are chosen. Example: your own favored collection gives
        // myCollectionVis 0 and optionVis 8, which shows both favorite layouts and hides the
        // option layout. Someone else's collection gives 8 and 0.
        if ((dirtyFlags & 0xaL) != 0) {
            if (!hasCollectionInfo) {
                detailCollectionInfoIsMySelfCollection = false;
                notMySelfCollection = false;
                detailCollectionInfoIsFavored = false;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= detailCollectionInfoIsMySelfCollection ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= notMySelfCollection ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= detailCollectionInfoIsFavored ? 0xa0L : 0x50L;
            }
            myCollectionVis = detailCollectionInfoIsMySelfCollection ? 0 : 8;
            optionVis = notMySelfCollection ? 0 : 8;
        }
        // Each resource id is taken only if its bit was set by the favored choice: 0x20 and 0x80
        // for favored, 0x10 and 0x40 for unfavored. The other pair stays 0 and is not picked
        // below.
        int favoredText = (dirtyFlags & 0x20L) != 0 ? ResourceIds.biz_collection_faved : 0;
        int unFavoredIcon = (dirtyFlags & 0x40L) != 0 ? DrawableIds.biz_reply_favorite_icon_collection_unselect : 0;
        int favoredIcon = (dirtyFlags & 0x80L) != 0 ? DrawableIds.biz_reply_favorite_icon_collection_select : 0;
        int unFavoredText = (dirtyFlags & 0x10L) != 0 ? ResourceIds.biz_collection_fav : 0;
        int showFavoredText = 0;
        int showFavoredIcon = 0;
        if ((dirtyFlags & 0xaL) != 0) {
            showFavoredText = detailCollectionInfoIsFavored ? favoredText : unFavoredText;
            showFavoredIcon = detailCollectionInfoIsFavored ? favoredIcon : unFavoredIcon;
        }
        // The cover image and back icon are tinted only on a full rebind, because the tint color
        // does not depend on the detail.
        if ((dirtyFlags & 0x8L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.coverImage, bannerColor, null);
            ThemeBindingAdapters.setAutoTintColor(this.backIcon, bannerColor, null);
        }
        // Writes all detail-dependent view state together. The text id passed to setText is
        // nonzero whenever this block runs, because one favored bit pair is always set at that
        // point.
        if ((dirtyFlags & 0xaL) != 0) {
            CollectionDetailHeaderComp.bindHeaderInfo(headerView, headerCollectionInfo);
            this.favoriteLeftLayout.setVisibility(myCollectionVis);
            this.favoriteRightLayout.setVisibility(myCollectionVis);
            this.optionLayout.setVisibility(optionVis);
            ThemeBindingAdapters.setAutoSrc(favoriteIcon, showFavoredIcon);
            favoriteText.setText(showFavoredText);
            this.backIcon.setVisibility(backIconVis);
        }
        // Before the stub inflates, getBinding returns null and nothing runs here; afterwards the
        // inner binding executes right after this one.
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }
    /**
     * Checks only this binding's own dirty bits, not the stub's binding.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any pending bits with 0x8, which covers both the tints and every detail-dependent
     * value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Always false: this binding reacts to no field changes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Routes id 46 to setLoading, 13 to setDetail and 60 to setScrollOffset, and returns false for
     * any other id. The boolean and float casts unbox, so a null value for 46 or 60 throws
     * NullPointerException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (46 == variableId) {
            setLoading((boolean) variable);
        }
        else if (13 == variableId) {
            setDetail((CollectionDetailResponse) variable);
        }
        else if (60 == variableId) {
            setScrollOffset((float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
