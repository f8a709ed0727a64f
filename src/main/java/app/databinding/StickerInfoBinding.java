/*
 * Binds a StickerInfo to a layout with a root LinearLayout, an ImageTextView and the inherited
 * label. setSticker records a change as a dirty bit and requests a rebind. executeBindings then
 * takes and clears the bits under the lock and reads only the sticker getters the bits call for.
 * It writes the creator head URL and nick to nameView and the category name to label. A null
 * sticker, or a sticker without category info, yields empty strings instead.
 */
package app.databinding;

import android.view.View;
import android.util.SparseIntArray;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.newsreader.common.album.app.sticker.bean.StickerCategoryInfo;
import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;

public class StickerInfoBinding extends StickerBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Null, so mapBindings collects only the views the layout tags; they fill three slots: root,
     * label and nameView.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    /**
     * 0x4 marks a new sticker and 0x8 a full invalidation; executeBindings adds higher bits as it
     * picks branches.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final ImageTextView nameView;

    public StickerInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    @Override
    public void setSticker(@Nullable final StickerInfo sticker) {
        this.mSticker = sticker;
        synchronized(this) {
            // Setting the bit under the lock keeps it from racing a concurrent executeBindings
            // that clears the flags; 12 below is the id setVariable routes to setSticker.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setKeyword(String keyword) {
        this.mText = keyword;
    }

    public void setShowBadge(boolean show) {
        this.mSelected = show;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing at once means a change made during this pass sets a fresh bit and gets
            // bound in the next pass.
            mDirtyFlags = 0;
        }
        StickerInfo sticker = mSticker;
        String categoryName = null;
        String userNick = null;
        StickerCategoryInfo categoryInfo = null;
        boolean showCategory = false;
        String userHeadUrl = null;
        String text = null;
        boolean categoryInfoNotNull = false;

        boolean stickerNotNull = false;
        if ((dirtyFlags & 0xcL) != 0) {
                stickerNotNull = (sticker) != (null);
            if((dirtyFlags & 0xcL) != 0) {
                if(stickerNotNull) {
                        // 0x2a0 is 0x200, 0x80 and 0x20, which enable the category, nick and head
                        // reads below; the null branch sets 0x150, which none of those reads test,
                        // so no getter runs.
                        dirtyFlags |= 0x2a0L;
                }
                else {
                        dirtyFlags |= 0x150L;
                }
            }
        }


        if ((dirtyFlags & 0x200L) != 0) {
                if (sticker != null) {
                    // read sticker.categoryInfo
                    categoryInfo = sticker.getCategoryInfo();
                }


                categoryInfoNotNull = (categoryInfo) != (null);
        }
        if (((dirtyFlags & 0x80L) != 0)) {

                if (sticker != null) {
                    // read sticker.uiCreateUserNick()
                    userNick = sticker.uiCreateUserNick();
                }
        }
        if (((dirtyFlags & 0x20L) != 0)) {

                if (sticker != null) {
                    // read sticker.uiCreateUserHead()
                    userHeadUrl = sticker.uiCreateUserHead();
                }
        }
        // Example: a sticker with category info yields its head URL, its nick and showCategory
        // true; a null sticker yields "", "" and false.
        if ((dirtyFlags & 0xcL) != 0) {



                // read sticker != null ? sticker.uiCreateUserHead() : ""
                text = ((stickerNotNull) ? (userHeadUrl) : (""));
                // read sticker != null ? sticker.uiCreateUserNick() : ""
                userNick = ((stickerNotNull) ? (userNick) : (""));
                // read sticker != null ? categoryInfo != null : false
                showCategory = ((stickerNotNull) ? (categoryInfoNotNull) : (false));
            if((dirtyFlags & 0xcL) != 0) {
                if(showCategory) {
                        // 0x800 enables the category name read; without a category, 0x400 is set
                        // instead and label receives an empty string.
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {

                if (sticker != null) {
                    // read sticker.categoryInfo
                    categoryInfo = sticker.getCategoryInfo();
                }
                if (categoryInfo != null) {
                    // read sticker.categoryInfo.categoryName
                    categoryName = categoryInfo.getCategoryName();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // text holds the creator head URL and goes to bindImage; the nick goes to bindText on
            // the same view.
            ImageTextView.bindImage(this.nameView, text);
            ImageTextView.bindText(this.nameView, userNick);

            // read sticker != null ? categoryInfo != null ? categoryInfo.categoryName : "" : ""
            categoryName = ((showCategory) ? (categoryName) : (""));

            // Trace: setSticker(null) leaves the flags at 0x554 (0x4, 0x150 and 0x400), so
            // nameView gets two empty strings and label gets "".
            TextViewBindingAdapter.setText(this.label, categoryName);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8 rather than OR-ing it, which drops any pending 0x4, but 0x8 alone
                // already runs every step guarded by 0xc.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 21, 49 and 12 are handled, and any other id returns false; a null value for 49
        // throws NullPointerException on unboxing, and a wrong type throws ClassCastException.
        boolean variableSet = true;
        if (21 == variableId) {
            setKeyword((String) variable);
        }
        else if (49 == variableId) {
            setShowBadge((boolean) variable);
        }
        else if (12 == variableId) {
            setSticker((StickerInfo) variable);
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

    private StickerInfoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (MyTextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (ImageTextView) bindings[2];
        this.nameView.setTag(null);
        // label comes from slot 1 through the superclass constructor, so its tag can only be
        // cleared after super returns.
        this.label.setTag(null);
        setRootTag(view);
        // Sets 0x8 and requests the first rebind, so the first pass runs every step guarded by
        // 0xc.
        invalidateAll();
    }

}
