/*
 * Binds a detail layout rooted at a RelativeLayout to one EvaLibData value and to fixed theme
 * backgrounds. setEvaLibData stores the value, sets bit 0x1 and asks for a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock and
 * applies the theme colours and content background only on 0x2. On either bit it hands the data to
 * the header component, sets the title text and shows or hides the header view and the more and
 * close images. It then refreshes the binding of the error stub's layout if that layout has been
 * inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class EvaLibDetailBindingImpl extends EvaLibDetailBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 9 to 17 are located by id. Slots 1 to 8 have no entry here and mapBindings finds
        // them through their binding tags. With the root in slot 0, that makes 18 slots.
        sViewsWithIds.put(ViewIds.statusBarPlaceHolder, 9);
        sViewsWithIds.put(ViewIds.actionArea, 10);
        sViewsWithIds.put(ViewIds.backBtn, 11);
        sViewsWithIds.put(ViewIds.centerTitleIcon, 12);
        sViewsWithIds.put(ViewIds.sticky_view_layout, 13);
        sViewsWithIds.put(ViewIds.id_nr_stickylayout_top_view, 14);
        sViewsWithIds.put(ViewIds.tabLayout, 15);
        sViewsWithIds.put(ViewIds.contentViewPager, 16);
        sViewsWithIds.put(ViewIds.emptyViewStub, 17);
    }
    // views
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final View mHeaderView;

    public EvaLibDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private EvaLibDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ViewStub in slot 17 is wrapped in a ViewStubProxy, so its layout can be inflated
        // later and still be reached as errorStub.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider) bindings[16]
            , new ViewStubProxy((ViewStub) bindings[17])
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[8]
            , (com.netease.community.biz.square.rankdetail.view.EvaLibDetailHeaderComp) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.netease.community.view.StatusBarPlaceHolder) bindings[9]
            , (com.netease.community.view.scroll.NRStickyLayout) bindings[13]
            , (com.netease.community.biz.home.TopTabLayout) bindings[15]
            );
        // Linking the proxy to this binding means the stub's layout, once inflated, gets a binding
        // that executeBindings refreshes below.
        this.errorStub.setContainingBinding(this);
        // Clears the tags that located these views, now that the binding holds direct references
        // to them.
        this.followButton.setTag(null);
        this.headerComp.setTag(null);
        this.loadingLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mHeaderView = (android.view.View) bindings[1];
        this.mHeaderView.setTag(null);
        this.titleText.setTag(null);
        this.moreImage.setTag(null);
        this.closeImage.setTag(null);
        setRootTag(root);
        // Starts with only the full-rebind bit 0x2. That bit also matches the 0x3 mask, so the
        // first pass binds the still-null evaLibData as hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 12 is the id that setEvaLibData also notifies. Any other id stores nothing and
        // returns false, and a value of another type throws ClassCastException.
        if (12 == variableId) {
            setEvaLibData((com.netease.community.biz.square.bean.EvaLibData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvaLibData(@Nullable com.netease.community.biz.square.bean.EvaLibData EvaLibData) {
        this.evaLibData = EvaLibData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of property 12 before the rebind is scheduled, so the views change in a
        // later pass, not inside this call.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setter call during this pass
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.community.biz.square.bean.EvaLibData evaLibData = this.evaLibData;
        int evaLibDataContentLayoutVisibility = 0;
        java.lang.String evaLibDataNameMNameComName = null;
        int themeBgContentColor = 0;
        boolean evaLibDataNameMNameComNameInt0 = false;
        int themeRes_BgContentDrawable = 0;

        // Only the full-rebind bit 0x2 selects the theme resources, so a data change alone (0x1)
        // skips them.
        if ((dirtyFlags & 0x2L) != 0) {

                    // read themeBgContentColor
                    themeBgContentColor = ColorRes2.bee_BG_FF;

                    // read themeRes_BgContentDrawable
                    themeRes_BgContentDrawable = DrawableIds.rank_detail_tab_bg;
        }
        // Mask 0x3 covers both bits. Example: setEvaLibData(null) leaves 0x1, the null check is
        // true, the visibility becomes View.GONE and the title becomes the empty string. A
        // non-null value gives View.VISIBLE and its getName().
        if ((dirtyFlags & 0x3L) != 0) {


                // read evaLibData == null
                evaLibDataNameMNameComNameInt0 = (evaLibData) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(evaLibDataNameMNameComNameInt0) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read evaLibData == null ? View.GONE : View.VISIBLE
                evaLibDataContentLayoutVisibility = ((evaLibDataNameMNameComNameInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read evaLibData == null ? "" : evaLibData.getName()
                evaLibDataNameMNameComName = ((evaLibDataNameMNameComNameInt0) ? ("") : (evaLibData.getName()));
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            ThemeBindingAdapters.setAutoBackgroundColor(this.followButton, themeBgContentColor);
            ThemeBindingAdapters.setAutoBackgroundColor(this.loadingLayout, themeBgContentColor);
            ThemeBindingAdapters.setAutoBackground(this.contentLayout, themeRes_BgContentDrawable);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // bindHeader is called even when evaLibData is null.
            com.netease.community.biz.square.rankdetail.view.EvaLibDetailHeaderComp.bindHeader(this.headerComp, evaLibData);
            // One visibility value drives the header view, the more image and the close image
            // together.
            this.mHeaderView.setVisibility(evaLibDataContentLayoutVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, evaLibDataNameMNameComName);
            this.moreImage.setVisibility(evaLibDataContentLayoutVisibility);
            this.closeImage.setVisibility(evaLibDataContentLayoutVisibility);
        }
        // Runs only once the stub has been inflated and has a binding; before that there is
        // nothing to refresh.
        if (errorStub.getBinding() != null) {
            executeBindingsOn(errorStub.getBinding());
        }
    }
    // dirty flag: 0x1 evaLibData changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
