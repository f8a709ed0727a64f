/*
 * Concrete binding that renders one long count as two month texts. The title comes from
 * DateText.chineseMonth followed by a period, and the subtitle comes from DateText.monthAbbrev.
 * setCount stores the value in the inherited count field, sets dirty bit 0x1 and requests a
 * rebind, while invalidateAll sets bit 0x2. executeBindings runs the conversion when either bit is
 * set. All three views, the root included, are found by binding tag, so no id table is needed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.community.modules.edit.image.sticker.DateText;
import com.netease.newsreader.common.base.view.MyTextView;

public class StickerTextBinding2 extends LongValueBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final MyTextView titleText;
    @NonNull
    private final MyTextView subtitleText;

    public StickerTextBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot count 3 covers the root, the title and the subtitle, each found by its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StickerTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (MyTextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (MyTextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCount(long count) {
        this.count = count;
        synchronized(this) {
            // OR keeps any bit already set, such as 0x2 from invalidateAll, so a pending full
            // rebind is not lost.
            mDirtyFlags |= 0x1L;
        }
        // 81: BR id of the count variable
        notifyPropertyChanged(81);
        // Runs after the flag is set, so the scheduled executeBindings sees the new count.
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the all-dirty bit; the 0x3 mask in executeBindings covers it together
                // with the count bit.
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
        if (81 == variableId) {
            // variable must be a Long: a null fails with a NullPointerException when unboxed for
            // setCount, and any other type throws ClassCastException.
            setCount((Long) variable);
        }
        else {
            // Any other id is declined, which tells the caller this binding has no such variable.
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after setCount(5) the flags hold 0x1, changed is 1, and both texts are
        // recomputed from 5.
        long count = this.count;
        long changed = dirtyFlags & 0x3L;
        String monthAbbrev;
        String chineseMonthText;
        if (changed != 0) {
            String chineseMonth = DateText.chineseMonth(count);
            monthAbbrev = DateText.monthAbbrev(count);
            chineseMonthText = chineseMonth + ".";
        }
        else {
            monthAbbrev = null;
            chineseMonthText = null;
        }
        // Skipped when changed is 0, so the null placeholders from the else branch never reach the
        // views.
        if (changed != 0) {
            TextViewBindingAdapter.setText(this.titleText, chineseMonthText);
            TextViewBindingAdapter.setText(this.subtitleText, monthAbbrev);
        }
    }
}
