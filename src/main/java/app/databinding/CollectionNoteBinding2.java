/*
 * Binds a note row. A show-note flag decides whether the right-hand layout is shown, and the news
 * item is passed with a show-footer flag to CollectionNoteComp.bindNoteInfo. Each setter stores
 * its value, sets its own dirty bit under the object lock, notifies listeners with the matching id
 * and requests a rebind. executeBindings takes a snapshot of the bits, clears them and updates
 * only the outputs whose inputs changed; bit 0x8 stands for full invalidation and reaches both
 * outputs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.collection.detail.view.CollectionNoteComp;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import app.res.ViewIds;

public class CollectionNoteBinding2 extends NewsItemNoteBinding{
@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.dragIconLayout, 3);
    sViewsWithIds.put(ViewIds.dragIcon, 4);
    sViewsWithIds.put(ViewIds.dragTipPopup, 5);
}
// dirty flag
private long mDirtyFlags = -1;
@Override
public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-invalidation bit. The masks 0x9 and 0xe in executeBindings both include
        // it, so the first bind updates both outputs.
        mDirtyFlags = 0x8L;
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
        // Ids 15, 16 and 12 are the ids the setters pass to notifyPropertyChanged. A null value
        // for 15 or 16 throws when it is unboxed to boolean.
        if (15 == variableId) {
            setShowNote((Boolean) variable);
        }
        else if (16 == variableId) {
            setShowFooter((Boolean) variable);
        }
        else if (12 == variableId) {
            setNewsItem((NewsItemBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
}

@Override
public void setNewsItem(@Nullable NewsItemBean newsItem) {
    this.newsItem = newsItem;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
}
@Override
public void setShowNote(boolean showNote) {
    this.showNote = showNote;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
}
@Override
public void setShowFooter(boolean showFooter) {
    this.showFooter = showFooter;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(16);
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
        // Reading and clearing under one lock means that a setter running during binding leaves
        // its bit for the next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean showNote = this.showNote;
    boolean showFooter = this.showFooter;
    NewsItemBean newsItem = this.newsItem;
    int rightLayoutVisibility = 0;

    // 0x9 is showNote's bit 0x1 plus the full-invalidation bit 0x8. For example, setShowFooter
    // alone sets 0x2, which misses this mask, so the visibility is not recomputed.
    if ((dirtyFlags & 0x9L) != 0) {
            if((dirtyFlags & 0x9L) != 0) {
                if(showNote) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            if (!showNote) {
                // The value stays 0 (VISIBLE) when showNote is true.
                rightLayoutVisibility = View.GONE;
            }
    }
    // 0xe covers showFooter 0x2, newsItem 0x4 and full invalidation 0x8. A change to either input
    // repeats the whole bindNoteInfo call with both current values.
    if ((dirtyFlags & 0xeL) != 0) {
        CollectionNoteComp.bindNoteInfo(this.noteComp, newsItem, showFooter);
    }
    if ((dirtyFlags & 0x9L) != 0) {
        this.rightLayout.setVisibility(rightLayoutVisibility);
    }
}
public CollectionNoteBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
}
private CollectionNoteBinding2(DataBindingComponent bindingComponent, View root, Object[] lockedObj) {
    super(bindingComponent, root, 0
        , (CollectionNoteComp) lockedObj[1]
        , (ThemeFrameLayout) lockedObj[4]
        , (LinearLayout) lockedObj[3]
        , (RelativeLayout) lockedObj[2]
        , (LinearLayout) lockedObj[5]
        , (FrameLayout) lockedObj[0]
        );
    // Slots 0 to 2 are not in the ID table; these views are located through their tags, and the
    // tags are cleared once the views are mapped.
    this.noteComp.setTag(null);
    this.rightLayout.setTag(null);
    this.container.setTag(null);setRootTag(root);
    invalidateAll();
}
}
