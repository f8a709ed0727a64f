/*
 * Binds a visible-range picker layout to a VisibleRangeViewModel. One integer LiveData chooses
 * which of five inherited views is visible, and four boolean LiveData switch four ImageTextView
 * options, plus two icons, between enabled and disabled icons and colours. Setting the model, or a
 * change in any observed LiveData, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears the flags, re-reads and re-registers only the LiveData
 * whose group bit is set, and writes the results to the views. Nothing from the model appears
 * until setVisibleRange or setVariable supplies it; with no model, every value reads as 0 or
 * false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.modules.publishnew.visiblerange.VisibleRangeViewModel;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class VisibleRangeBinding2 extends app.databinding.VisibleRangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static{
        sIncludes = null;
        // Only slots 12 to 19 are assigned by id here. Slots 0 to 11 are the views this binding
        // writes to, and the constructor clears each of their tags. Together they need the
        // 20-entry array built by the public constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.top_bar_container, 12);
        sViewsWithIds.put(ViewIds.closeBtn, 13);
        sViewsWithIds.put(ViewIds.title, 14);
        sViewsWithIds.put(ViewIds.visibleRangePublic, 15);
        sViewsWithIds.put(ViewIds.visibleRangePrivate, 16);
        sViewsWithIds.put(ViewIds.visibleRangeFriend, 17);
        sViewsWithIds.put(ViewIds.visibleRangeOnly, 18);
        sViewsWithIds.put(ViewIds.visibleRangeNot, 19);
    }
    // views
    @NonNull
    private final ThemeLinearLayout rootLayout;
    @NonNull
    private final ImageView visibleRangeIcon;
    @NonNull
    private final ImageTextView visibleRangeOptionA;
    @NonNull
    private final ImageTextView visibleRangeOptionB;
    @NonNull
    private final ImageTextView visibleRangeOptionC;
    @NonNull
    private final ImageView visibleRangeIconB;
    @NonNull
    private final ImageTextView visibleRangeOptionD;

    public VisibleRangeBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private VisibleRangeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 5 reserves one observer slot for each LiveData registered in
        // executeBindings (indexes 0 to 4), matching the cases in onFieldChange.
        super(bindingComponent, root, 5
            , (NTESImageView2) bindings[13]
            , (MyTextView) bindings[14]
            , (FrameLayout) bindings[12]
            , (ThemeFrameLayout) bindings[17]
            , (ImageView) bindings[5]
            , (ThemeLinearLayout) bindings[19]
            , (ThemeTextView) bindings[10]
            , (ThemeLinearLayout) bindings[18]
            , (ThemeTextView) bindings[7]
            , (ThemeFrameLayout) bindings[16]
            , (ImageView) bindings[3]
            , (ThemeFrameLayout) bindings[15]
            , (ImageView) bindings[1]
            );
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.visibleRangeIcon = (ImageView) bindings[11];
        this.visibleRangeIcon.setTag(null);
        this.visibleRangeOptionA = (ImageTextView) bindings[2];
        this.visibleRangeOptionA.setTag(null);
        this.visibleRangeOptionB = (ImageTextView) bindings[4];
        this.visibleRangeOptionB.setTag(null);
        this.visibleRangeOptionC = (ImageTextView) bindings[6];
        this.visibleRangeOptionC.setTag(null);
        this.visibleRangeIconB = (ImageView) bindings[8];
        this.visibleRangeIconB.setTag(null);
        this.visibleRangeOptionD = (ImageTextView) bindings[9];
        this.visibleRangeOptionD.setTag(null);
        // The five inherited views get the same tag clearing; they receive the visibilities
        // computed from the range value.
        this.bottomIcon.setTag(null);
        this.leftText.setTag(null);
        this.rightText.setTag(null);
        this.topIcon.setTag(null);
        this.tailIcon.setTag(null);
        setRootTag(root);
        // This runs last so that the first pass sees every view field assigned. It replaces the
        // all-ones start value of mDirtyFlags with bit 0x40, because field initializers run before
        // this constructor body.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is part of every group mask in executeBindings (0x61, 0x62, 0x64, 0x68,
                // 0x70), so it recomputes everything. It is also the only bit that triggers the
                // tinting of the two small icons.
                mDirtyFlags = 0x40L;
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
        // Only id 88 is accepted; other ids return false and leave the model unchanged.
        if (88 == variableId) {
            setVisibleRange((VisibleRangeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisibleRange(@Nullable VisibleRangeViewModel VisibleRange) {
        // Bit 0x20 is in every group mask, so the next pass re-reads all five LiveData from the
        // new model and moves the observers onto them; a null model unregisters them.
        this.mVisibleRange = VisibleRange;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that was passed to updateLiveDataRegistration, so case 0 is
        // the range value and cases 1 to 4 are the four enabled flags. An unknown index reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeRangeLiveData((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeRange4Enabled((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeRange2Enabled((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeRange5Enabled((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeRange6Enabled((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRangeLiveData(MutableLiveData<Integer> rangeLiveData, int fieldId) {
        // A LiveData reports its whole-value change as fieldId 0. Setting bit 0 and returning true
        // lets ViewDataBinding request the rebind that recomputes the 0x61 group.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern: bit 0x2 marks range4Enabled, which feeds only the 0x62 group and option B.
     */
    private boolean onChangeRange4Enabled(MutableLiveData<Boolean> range4Enabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 marks range2Enabled, which feeds the 0x64 group and option A.
     */
    private boolean onChangeRange2Enabled(MutableLiveData<Boolean> range2Enabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 marks range5Enabled, which feeds the 0x68 group, option C and the visibility of
     * visibleRangeIconB.
     */
    private boolean onChangeRange5Enabled(MutableLiveData<Boolean> range5Enabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x10 marks range6Enabled, which feeds the 0x70 group, option D and the visibility of
     * visibleRangeIcon.
     */
    private boolean onChangeRange6Enabled(MutableLiveData<Boolean> range6Enabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A change that lands while the views are
        // being updated therefore sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once. When it is null, every LiveData stays null and safeUnbox turns
        // the values into 0 and false, so all five range views are hidden and all four options
        // take their disabled icons and Black99.
        VisibleRangeViewModel viewModel = mVisibleRange;
        LiveData<Integer> rangeLiveData = null;
        LiveData<Boolean> range4Enabled = null;
        LiveData<Boolean> range2Enabled = null;
        LiveData<Boolean> range5Enabled = null;
        LiveData<Boolean> range6Enabled = null;
        boolean range4EnabledValue = false;
        boolean range2EnabledValue = false;
        boolean range5EnabledValue = false;
        boolean range6EnabledValue = false;
        int range1Visibility = 0;
        int range2Visibility = 0;
        int range4Visibility = 0;
        int range5Visibility = 0;
        int range6Visibility = 0;
        int range5IconVisibility = 0;
        int range6IconVisibility = 0;
        int black33Color = 0;
        int black99Color = 0;
        int friendIcon = 0;
        int friendDisableIcon = 0;
        int unselectedIcon = 0;
        int unselectedDisableIcon = 0;
        int onlyToIcon = 0;
        int onlyToDisableIcon = 0;
        int notToIcon = 0;
        int notToDisableIcon = 0;
        int range2Color = 0;
        int range2Icon = 0;
        int range4Color = 0;
        int range4Icon = 0;
        int range5Color = 0;
        int range5Icon = 0;
        int range6Color = 0;
        int range6Icon = 0;

        // Bit 0x40 loads Black33 up front because the two tinted icons use it even when no enabled
        // flag selected it.
        if ((dirtyFlags & 0x40L) != 0) {
            black33Color = ColorRes2.bee_Black33;
        }
        // 0x7f covers bits 0 to 6. Each nested group then checks its own source bit together with
        // 0x20 (model) and 0x40 (invalidateAll).
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read visibleRange.rangeLiveData
                        rangeLiveData = viewModel.getRangeLiveData();
                    }
                    // Index 0 must match case 0 in onFieldChange; passing a null LiveData drops
                    // the earlier observer.
                    updateLiveDataRegistration(0, rangeLiveData);

                    // A missing value unboxes to 0, which matches none of the comparisons. For
                    // example, range 5 makes only isRange5 true, so below only rightText becomes
                    // VISIBLE and the other four views become GONE.
                    int range = ViewDataBinding.safeUnbox(rangeLiveData != null ? rangeLiveData.getValue() : null);
                    boolean isRange5 = range == 5;
                    boolean isRange6 = range == 6;
                    boolean isRange2 = range == 2;
                    boolean isRange4 = range == 4;
                    boolean isRange1 = range == 1;
                if((dirtyFlags & 0x61L) != 0) {
                    if(isRange5) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(isRange6) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(isRange2) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(isRange4) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(isRange1) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }

                    // At most one of the five views is VISIBLE because range holds a single value;
                    // values other than 1, 2, 4, 5 and 6 hide them all.
                    range5Visibility = isRange5 ? View.VISIBLE : View.GONE;
                    range6Visibility = isRange6 ? View.VISIBLE : View.GONE;
                    range2Visibility = isRange2 ? View.VISIBLE : View.GONE;
                    range4Visibility = isRange4 ? View.VISIBLE : View.GONE;
                    range1Visibility = isRange1 ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read visibleRange.range4Enabled
                        range4Enabled = viewModel.getRange4Enabled();
                    }
                    updateLiveDataRegistration(1, range4Enabled);

                    // Worked case: range4Enabled true sets 0x100000000 and 0x10000000, which later
                    // load friendIcon and Black33. False sets 0x80000000 and 0x8000000, which load
                    // friendDisableIcon and Black99.
                    range4EnabledValue = ViewDataBinding.safeUnbox(range4Enabled != null ? range4Enabled.getValue() : null);
                // Bits above 0x40 exist only in this local copy. They record which side of a flag
                // was taken, so that further down only the resources that side needs are loaded.
                if((dirtyFlags & 0x62L) != 0) {
                    if(range4EnabledValue) {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x80000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read visibleRange.range2Enabled
                        range2Enabled = viewModel.getRange2Enabled();
                    }
                    updateLiveDataRegistration(2, range2Enabled);

                    // When true, bit 0x4000 later loads the unselected icon; when false, bit
                    // 0x2000 loads its disable variant.
                    range2EnabledValue = ViewDataBinding.safeUnbox(range2Enabled != null ? range2Enabled.getValue() : null);
                if((dirtyFlags & 0x64L) != 0) {
                    if(range2EnabledValue) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read visibleRange.range5Enabled
                        range5Enabled = viewModel.getRange5Enabled();
                    }
                    updateLiveDataRegistration(3, range5Enabled);

                    // On each side, one bit selects the only-to icon or its disable variant, and
                    // another falls inside the Black33 or Black99 mask used below.
                    range5EnabledValue = ViewDataBinding.safeUnbox(range5Enabled != null ? range5Enabled.getValue() : null);
                if((dirtyFlags & 0x68L) != 0) {
                    if(range5EnabledValue) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000L;
                    }
                }

                    // range5Enabled also shows or hides visibleRangeIconB, which is applied
                    // together with option C.
                    range5IconVisibility = range5EnabledValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read visibleRange.range6Enabled
                        range6Enabled = viewModel.getRange6Enabled();
                    }
                    updateLiveDataRegistration(4, range6Enabled);

                    range6EnabledValue = ViewDataBinding.safeUnbox(range6Enabled != null ? range6Enabled.getValue() : null);
                if((dirtyFlags & 0x70L) != 0) {
                    if(range6EnabledValue) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                    }
                }

                    // range6Enabled likewise drives visibleRangeIcon, which is applied together
                    // with option D.
                    range6IconVisibility = range6EnabledValue ? View.VISIBLE : View.GONE;
            }
        }
        // Each resource is loaded only when its branch bit is set. The side not taken leaves its
        // variable at 0, and the ternaries below, which test the same flag under the same mask, do
        // not pick it.
        if ((dirtyFlags & 0x100000000L) != 0) {
                friendIcon = DrawableIds.biz_visible_range_icon_friend;
        }
        if ((dirtyFlags & 0x54400000L) != 0) {
                black33Color = ColorRes2.bee_Black33;
        }
        if ((dirtyFlags & 0x40000L) != 0) {
                notToIcon = DrawableIds.biz_visible_range_icon_not_to;
        }
        if ((dirtyFlags & 0x2000L) != 0) {
                unselectedDisableIcon = DrawableIds.biz_visible_range_icon_unselected_disable;
        }
        if ((dirtyFlags & 0x80000000L) != 0) {
                friendDisableIcon = DrawableIds.biz_visible_range_icon_friend_disable;
        }
        if ((dirtyFlags & 0x200L) != 0) {
                onlyToDisableIcon = DrawableIds.biz_visible_range_icon_only_to_disable;
        }
        if ((dirtyFlags & 0x2a200000L) != 0) {
                black99Color = ColorRes2.bee_Black99;
        }
        if ((dirtyFlags & 0x20000L) != 0) {
                notToDisableIcon = DrawableIds.biz_visible_range_icon_not_to_disable;
        }
        if ((dirtyFlags & 0x4000L) != 0) {
                unselectedIcon = DrawableIds.biz_visible_range_icon_unselected;
        }
        if ((dirtyFlags & 0x400L) != 0) {
                onlyToIcon = DrawableIds.biz_visible_range_icon_only_to;
        }
        // Example for option C: range5Enabled true gives onlyToIcon with Black33, and false gives
        // onlyToDisableIcon with Black99.
        if ((dirtyFlags & 0x68L) != 0) {

                range5Icon = range5EnabledValue ? onlyToIcon : onlyToDisableIcon;
                range5Color = range5EnabledValue ? black33Color : black99Color;
        }
        if ((dirtyFlags & 0x64L) != 0) {

                range2Icon = range2EnabledValue ? unselectedIcon : unselectedDisableIcon;
                range2Color = range2EnabledValue ? black33Color : black99Color;
        }
        if ((dirtyFlags & 0x70L) != 0) {

                range6Icon = range6EnabledValue ? notToIcon : notToDisableIcon;
                range6Color = range6EnabledValue ? black33Color : black99Color;
        }
        if ((dirtyFlags & 0x62L) != 0) {

                range4Color = range4EnabledValue ? black33Color : black99Color;
                range4Icon = range4EnabledValue ? friendIcon : friendDisableIcon;
        }
        // Each option's text colour, tint colour and icon come from the same enabled flag, so the
        // text and the icon change together.
        if ((dirtyFlags & 0x70L) != 0) {
            this.visibleRangeIcon.setVisibility(range6IconVisibility);
            ImageTextView.bindTextColorTintImage(this.visibleRangeOptionD, range6Color, range6Color, range6Icon);
        }
        // This runs only after invalidateAll, since no other code here sets bit 0x40: the two
        // small icons are tinted Black33.
        if ((dirtyFlags & 0x40L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.visibleRangeIcon, black33Color, null);
            ThemeBindingAdapters.setAutoTintColor(this.visibleRangeIconB, black33Color, null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ImageTextView.bindTextColorTintImage(this.visibleRangeOptionA, range2Color, range2Color, range2Icon);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ImageTextView.bindTextColorTintImage(this.visibleRangeOptionB, range4Color, range4Color, range4Icon);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            ImageTextView.bindTextColorTintImage(this.visibleRangeOptionC, range5Color, range5Color, range5Icon);
            this.visibleRangeIconB.setVisibility(range5IconVisibility);
        }
        // This applies when the range value, the model or invalidateAll changed, and it is where
        // the visibilities computed at the top reach the five inherited views.
        if ((dirtyFlags & 0x61L) != 0) {
            this.bottomIcon.setVisibility(range4Visibility);
            this.leftText.setVisibility(range6Visibility);
            this.rightText.setVisibility(range5Visibility);
            this.topIcon.setVisibility(range2Visibility);
            this.tailIcon.setVisibility(range1Visibility);
        }
    }
    // dirty flag: bits 0-4 live data fields, bit 5 visibleRange, bit 6 invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
