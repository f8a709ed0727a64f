/*
 * Collects a layout of 21 views for LivePhotoItemBinding and adds no data or theme bindings of its
 * own. The public constructor builds the slot array through mapBindings using the id table below.
 * The private constructor casts slot 0 to the root layout and forwards slots 1 to 20 to the
 * parent. The dirty flags only record that a pass is pending: invalidateAll sets them and
 * executeBindings clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.community.livephoto.view.LivePhotoWithSwitchView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.R;

public class PunchMoodBinding extends LivePhotoItemBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final ThemeLinearLayout rootLayout;
    /**
     * The constructor sets every bit, then invalidateAll narrows the value to 1. Only
     * executeBindings clears it, so hasPendingBindings returns true from construction until the
     * first pass.
     */
    private long dirtyFlags;
    
    static {
        // View ids map to slots 1 to 20, so mapBindings is given 21 slots. Slot 0, the root, has
        // no entry here.
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodDay, 1);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodMonth, 2);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodMonday, 3);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodMondayLine, 4);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodContent, 5);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodNoContent, 6);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodNoContentImg, 7);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodNoContentText, 8);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodImage, 9);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodPoiName, 10);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottom, 11);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottomView, 12);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottomPraiseCount, 13);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottomPraise, 14);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottomAvatar, 15);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottomNick, 16);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottomMood, 17);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottomMoodImg, 18);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodBottomMoodText, 19);
        PunchMoodBinding.viewIdMap.put(R.id.punchMoodClose, 20);
    }
    
    public PunchMoodBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 21, PunchMoodBinding.includedLayouts, PunchMoodBinding.viewIdMap));
    }
    
    @Override
    protected void executeBindings() {
        // No views are bound, so a pass only resets the flags, which is enough for
        // hasPendingBindings to return false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Returns true for any id and ignores the value, since this class holds no variables.
        return true;
    }
    
    private PunchMoodBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // The slot order must match the parameters of LivePhotoItemBinding's constructor. Slots
        // are not passed in ascending order: for example, slot 11 goes first and slot 1 comes
        // twelfth.
        super(dataBindingComponent, view, 0, (RelativeLayout)array[11], (NTESImageView2)array[15], (RelativeLayout)array[17], (NTESImageView2)array[18], (MyTextView)array[19], (MyTextView)array[16], (NTESImageView2)array[14], (MyTextView)array[13], (View)array[12], (ImageView)array[20], (MyTextView)array[5], (MyTextView)array[1], (LivePhotoWithSwitchView)array[9], (MyTextView)array[3], (ThemeView)array[4], (MyTextView)array[2], (RelativeLayout)array[6], (NTESImageView2)array[7], (MyTextView)array[8], (MyTextView)array[10]);
        this.dirtyFlags = -1L;
        (this.rootLayout = (ThemeLinearLayout)array[0]).setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
