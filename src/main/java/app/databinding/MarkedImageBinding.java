/*
 * Binds an image cell that can show a mark. It accepts four variables, but only selected and
 * contentInfo set dirty bits and request a rebind. executeBindings then passes both, with a fixed
 * ratio of 1.0F, to MarkedImgComp.bind. Text and showMark are stored only, so changing them alone
 * updates nothing on screen.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.chat.album.view.MarkedImgComp;

import app.res.ViewIds;

public class MarkedImageBinding extends ContentInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the cover background is found by id, in slot 2. The root (slot 0) and the marked
        // image (slot 1) are found without an id map.
        sViewsWithIds.put(ViewIds.coverBg, 2);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.RatioByWidthFrameLayout mboundView0;
    @NonNull
    private final com.netease.newsreader.chat.album.view.MarkedImgComp markedImage;

    public MarkedImageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 covers the root, the marked image and the cover background.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MarkedImageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            );
        this.mboundView0 = (com.netease.newsreader.common.base.view.RatioByWidthFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.markedImage = (com.netease.newsreader.chat.album.view.MarkedImgComp) bindings[1];
        this.markedImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 marks a full rebind. It is part of mask 0x1c, so the first pass always
                // calls bind.
                mDirtyFlags = 0x10L;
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
        // Any unknown id returns false. The showMark and selected values are unboxed, so passing
        // null for either throws NullPointerException.
        if (21 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setShowMark((boolean) variable);
        }
        else if (17 == variableId) {
            setSelected((boolean) variable);
        }
        else if (12 == variableId) {
            setContentInfo((ContentInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(@Nullable java.lang.String Text) {
        // Only the field is set: no dirty bit, no notification and no rebind.
        this.mText = Text;
    }
    public void setShowMark(boolean ShowMark) {
        // The value is written to mChecked, not to a field named after showMark. No dirty bit is
        // set.
        this.mChecked = ShowMark;
    }
    @Override
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // 0x4 belongs to selected and is part of mask 0x1c.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setContentInfo(@Nullable com.netease.newsreader.chat.album.bean.ContentInfo ContentInfo) {
        this.mContentInfo = ContentInfo;
        synchronized(this) {
            // 0x8 belongs to contentInfo and is part of mask 0x1c.
            mDirtyFlags |= 0x8L;
        }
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
            // The flags are copied and cleared under the lock, so a setter called during bind is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selected = mSelected;
        ContentInfo contentInfo = mContentInfo;
        if ((dirtyFlags & 0x1cL) != 0) {
            // bind runs when any of the full, selected or contentInfo bits is set. contentInfo is
            // passed as it is, which is null if it was never set.
            MarkedImgComp.bind(this.markedImage, contentInfo, 1.0F, selected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
