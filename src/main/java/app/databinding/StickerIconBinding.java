/*
 * Concrete binding for a sticker cell that shows a sticker image and, when the sticker asks for
 * it, the sticker's name. The constructor maps three views, stores the container and the name text
 * view, and calls invalidateAll so a first pass runs. setSticker, or setVariable with id 12,
 * stores a StickerInfo, marks it dirty, notifies observers and requests a rebind. executeBindings
 * then reads the sticker's name and show flag into stickerName's text and visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class StickerIconBinding extends StickerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the view with id ViewIds.stickerIcon in slot 2 of the bindings array. The constructor
        // casts bindings[2] to NTESImageView2, so the slot number and that cast must change
        // together.
        sViewsWithIds.put(ViewIds.stickerIcon, 2);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView stickerName;
    @NonNull
    private final LinearLayout container;

    @Override
    public void setSticker(@Nullable com.netease.newsreader.common.album.app.sticker.bean.StickerInfo sticker) {
        // The field is written before the dirty bit and the rebind request, so the next
        // executeBindings reads the new sticker.
        this.sticker = sticker;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 12 is the binding variable id of the sticker
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public StickerIconBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the bindings array size: slot 0 holds the container, slot 1 the name view, and slot
        // 2 the icon from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));

    }
    private StickerIconBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.stickerName = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.stickerName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with bit 1 only, which drops a pending sticker bit. This is
                // harmless because every later check tests 0x3, so bit 1 alone still refreshes the
                // name.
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
        // Only id 12 is handled; the value is cast to StickerInfo, so an object of another type
        // under that id throws ClassCastException. Any other id returns false.
        if (12 == variableId) {
            setSticker((com.netease.newsreader.common.album.app.sticker.bean.StickerInfo) variable);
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.newsreader.common.album.app.sticker.bean.StickerInfo sticker = this.sticker;
        boolean stickerNonNull = false;
        java.lang.String uiStickerName10Java = null;
        java.lang.String uiStickerName = null;
        boolean uiIsShowStickerNameMUiIsShowStickerName10Java = false;
        boolean uiIsShowStickerName = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // read sticker != null
                stickerNonNull = (sticker) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                // This picks which sticker reads run. A non-null sticker adds 0x8 and 0x80, so its
                // name and show flag are read; a null one adds 0x4 and 0x40, which no later check
                // tests, so no method is called on it.
                if(stickerNonNull) {
                        dirtyFlags |= 0x88L;
                }
                else {
                        dirtyFlags |= 0x44L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
                if (sticker != null) {
                    // read sticker.uiStickerName()
                    uiStickerName = sticker.uiStickerName();
                }
        }
        if ((dirtyFlags & 0x80L) != 0) {
                if (sticker != null) {
                    // read sticker.uiIsShowStickerName()
                    uiIsShowStickerName = sticker.uiIsShowStickerName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // A null sticker falls back to an empty name and a hidden label. A sticker whose
                // uiIsShowStickerName() returns false keeps its name as the text but leaves the
                // view GONE.
                uiStickerName10Java = (stickerNonNull) ? (uiStickerName) : ("");
                uiIsShowStickerNameMUiIsShowStickerName10Java = (stickerNonNull) ? (uiIsShowStickerName) : (false);
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x20 and 0x10 only record which visibility branch was taken; nothing below
                // tests them, and the view update still keys on 0x3.
                if(uiIsShowStickerNameMUiIsShowStickerName10Java) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Text and visibility are written together on every pass where bit 0 or bit 1 is set,
            // for example 0x1 after setSticker or 0x2 after invalidateAll.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stickerName, uiStickerName10Java);
            this.stickerName.setVisibility(((uiIsShowStickerNameMUiIsShowStickerName10Java) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
    }
    // bit 0: sticker changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
