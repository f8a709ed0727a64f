/*
 * Binds one nullable MusicVideoBean to a ten-slot panel layout. setMusicVideoBean stores the bean,
 * sets bit 0x1 and requests a rebind. executeBindings then copies the bean's getCover, getName,
 * uiLableDuration, getFavEnable and isFaved values into the views. invalidateAll sets bit 0x2
 * instead, which also reapplies a fixed tint to the cover. The dirty flags are shared between the
 * setters and executeBindings, which read and clear them under the object's lock, so each pass
 * sees all changes made since the last one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.biz.video.MusicVideoBean;

public class MusicVideoPanelBinding extends MusicVideoItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only slots 7 to 9 are keyed by view id here. Slots 1 to 6 have no id entry, and with
        // root slot 0 the array has the 10 slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.panelTitle, 7);
        sViewsWithIds.put(ViewIds.coverContainer, 8);
        sViewsWithIds.put(ViewIds.musicAnimation, 9);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // 0x1: musicVideoBean changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public MusicVideoPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MusicVideoPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order. Slots 3, 4, 5 and 7 are all
        // ThemeTextView, so mixing up any of them compiles and binds the wrong view.
        super(bindingComponent, root, 0
            , (ThemeImageView) bindings[1]
            , (ImageTextView) bindings[6]
            , (NTESImageView2) bindings[2]
            , (FrameLayout) bindings[8]
            , (ThemeTextView) bindings[5]
            , (NTESLottieView) bindings[9]
            , (ThemeTextView) bindings[3]
            , (ThemeTextView) bindings[7]
            , (ThemeTextView) bindings[4]
            );
        // These six views are exactly the ones executeBindings writes to. Cover gets the tint, and
        // the other five get values from the bean.
        this.cover.setTag(null);
        this.actionButton.setTag(null);
        this.avatar.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 alone, not all bits. The next executeBindings still rebinds every
                // bean-derived view, because the 0x3 mask also covers 0x2, and it retints the
                // cover as well.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the id of the musicVideoBean variable, the same id notified in the setter. Any
        // other id returns false, and a value of another type throws ClassCastException at the
        // cast.
        if (12 == variableId) {
            setMusicVideoBean((MusicVideoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMusicVideoBean(@Nullable MusicVideoBean musicVideoBean) {
        this.musicVideoBean = musicVideoBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Flags from several setter calls accumulate through the OR above, so one later
        // executeBindings handles them all.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MusicVideoBean musicVideoBean = this.musicVideoBean;
        long beanDirtyFlags = dirtyFlags & 0x3L;
        int favButtonVisibility = 0;
        boolean musicVideoBeanVisible;
        if (beanDirtyFlags != 0) {
            musicVideoBeanVisible = musicVideoBean != null;
            if (beanDirtyFlags != 0) {
                // A non-null bean adds 0x22A08, which is 0x20000 + 0x2000 + 0x800 + 0x200 + 0x8:
                // the five bits that gate each getter below. A null bean adds none of those bits,
                // so no getter is called on null.
                dirtyFlags |= musicVideoBeanVisible ? 0x22A08L : 0x11504L;
            }
        } else {
            musicVideoBeanVisible = false;
        }
        // The tint depends only on 0x2, so setting a new bean does not reapply it. Only
        // invalidateAll or the initial all-ones flags do.
        int iconTintColor = (dirtyFlags & 0x2L) != 0 ? ColorRes2.bee_Black33 : 0;
        String musicVideoBeanUiLableDuration = (dirtyFlags & 0x20000L) != 0 && musicVideoBean != null
                ? musicVideoBean.uiLableDuration() : null;
        boolean musicVideoBeanFavEnable;
        if ((dirtyFlags & 0x8L) != 0) {
            // safeUnbox turns a null Boolean from getFavEnable into false.
            musicVideoBeanFavEnable = ViewDataBinding.safeUnbox(musicVideoBean != null ? musicVideoBean.getFavEnable() : null);
        } else {
            musicVideoBeanFavEnable = false;
        }
        boolean musicVideoBeanIsFaved;
        if ((dirtyFlags & 0x800L) != 0 && musicVideoBean != null) {
            musicVideoBeanIsFaved = musicVideoBean.isFaved();
        } else {
            musicVideoBeanIsFaved = false;
        }
        String videoCoverUrlBeanCover = (dirtyFlags & 0x200L) != 0 && musicVideoBean != null
                ? musicVideoBean.getCover() : null;
        String musicVideoBeanName = (dirtyFlags & 0x2000L) != 0 && musicVideoBean != null
                ? musicVideoBean.getName() : null;
        long visibleDirtyFlags = dirtyFlags & 0x3L;
        int titleMarginEnd;
        String favButtonText;
        if (visibleDirtyFlags != 0) {
            // Without a bean every bound value falls back to its empty form
            if (!musicVideoBeanVisible) {
                musicVideoBeanFavEnable = false;
            }
            if (!musicVideoBeanVisible) {
                videoCoverUrlBeanCover = "";
            }
            if (!musicVideoBeanVisible) {
                musicVideoBeanIsFaved = false;
            }
            if (!musicVideoBeanVisible) {
                musicVideoBeanName = "";
            }
            if (!musicVideoBeanVisible) {
                musicVideoBeanUiLableDuration = "";
            }
            if (visibleDirtyFlags != 0) {
                dirtyFlags |= musicVideoBeanFavEnable ? 0x8080L : 0x4040L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= musicVideoBeanIsFaved ? 0x20L : 0x10L;
            }
            // Visibility stays 0 (View.VISIBLE) unless getFavEnable is false, when it becomes 8
            // (View.GONE). A null bean forces the false case.
            if (!musicVideoBeanFavEnable) {
                favButtonVisibility = 8;
            }
            // Example: a bean with getFavEnable true and isFaved false gives a visible button, end
            // margin 19 and the biz_favorite string. A null bean gives a hidden button, margin 40,
            // the biz_favorite string and empty texts.
            titleMarginEnd = musicVideoBeanFavEnable ? 19 : 40;
            favButtonText = musicVideoBeanIsFaved
                    ? this.actionButton.getResources().getString(ResourceIds.biz_collection_faved)
                    : this.actionButton.getResources().getString(ResourceIds.biz_favorite);
        } else {
            // Reached only when neither 0x1 nor 0x2 is set. The final block checks the same bits,
            // so these values are never applied.
            titleMarginEnd = 0;
            musicVideoBeanName = null;
            favButtonText = null;
            videoCoverUrlBeanCover = null;
            musicVideoBeanUiLableDuration = null;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.cover, iconTintColor, null);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setVisibility(favButtonVisibility);
            this.actionButton.setIt_text(favButtonText);
            BindingAdapters.loadImage(this.avatar, videoCoverUrlBeanCover);
            BindingAdapters.setDynamicMargins(this.titleText, null, null, null, titleMarginEnd);
            TextViewBindingAdapter.setText(this.nameText, musicVideoBeanName);
            TextViewBindingAdapter.setText(this.countText, musicVideoBeanUiLableDuration);
        }
    }
}
