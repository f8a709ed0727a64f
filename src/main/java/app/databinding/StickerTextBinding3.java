/*
 * Shows a timestamp as two lines of text: the title gets DateText.weekdayName and the subtitle
 * gets DateText.formatHourMinute. setTimestamp, called directly or through setVariable with id 81,
 * stores the long, sets dirty bit 0x1 and requests a rebind. executeBindings takes and clears the
 * flags, formats both strings from the stored value and writes them through
 * TextViewBindingAdapter. No view ids are mapped, so all three views come from tagged slots.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class StickerTextBinding3 extends TimedItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view here is tagged in the layout, so mapBindings fills slots 0 to 2 from
     * the tags alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout container;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView subtitleText;

    public StickerTextBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StickerTextBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike the other subclasses, this one passes no views to its parent and keeps all three
        // itself.
        super(bindingComponent, root, 0);
        this.container = (android.widget.FrameLayout) bindings[0];
        // Each view's binding tag is cleared once the view has been cast and stored.
        this.container.setTag(null);
        this.titleText = (com.netease.newsreader.common.base.view.MyTextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (com.netease.newsreader.common.base.view.MyTextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so the first pass formats both texts even if
                // setTimestamp was never called, using whatever this.timestamp holds.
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
        // Only id 81 is accepted. The value is cast to Long and passed to setTimestamp(long).
        if (81 == variableId) {
            setTimestamp((java.lang.Long) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTimestamp(long Timestamp) {
        // Stores the value in the inherited timestamp field that executeBindings reads.
        this.timestamp = Timestamp;
        synchronized(this) {
            // The OR keeps any pending invalidation bit, so both bits can be set together, giving
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of property 81 know that the timestamp changed.
        notifyPropertyChanged(81);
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
        // Read once into a local variable, so both formatted strings come from the same value.
        long timestamp = this.timestamp;
        java.lang.String TimestampFormatHourMinute = null;
        java.lang.String TimestampWeekdayName = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // read com.netease.community.modules.edit.image.sticker.DateText.formatHourMinute(timestamp)
                TimestampFormatHourMinute = com.netease.community.modules.edit.image.sticker.DateText.formatHourMinute(timestamp);
                // read com.netease.community.modules.edit.image.sticker.DateText.weekdayName(timestamp)
                TimestampWeekdayName = com.netease.community.modules.edit.image.sticker.DateText.weekdayName(timestamp);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are written together, and only on passes where a bit in 0x3 is set. When
            // the flags are clear, no formatting runs.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, TimestampWeekdayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, TimestampFormatHourMinute);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timestamp
        flag 1 (0x2L): null
    flag mapping end*/
}
