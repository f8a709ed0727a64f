/*
 * Binds a panel layout to a view model so that two LiveData booleans control visibility. The value
 * from getLoading shows or hides the animation view, and the value from getFailed shows or hides
 * stateView. setViewModel or a LiveData change sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock, re-reads only the affected
 * LiveData, re-registers observers on it and sets visibility. The constructor ends with
 * invalidateAll so the first pass sets both views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class BeeAiIntroPanelBindingImpl extends AiIntroPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Maps layout ids to slots 3 to 7 of the array that mapBindings fills. Slots 0 to 2 are the
     * root, the animation view and stateView, found through their binding tags instead, which is
     * why those three get setTag(null) below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ViewIds.aiIntroClose, 3);
        sViewsWithIds.put(ViewIds.aiIntroAvatar, 4);
        sViewsWithIds.put(ViewIds.aiIntroName, 5);
        sViewsWithIds.put(ViewIds.aiIntroContent, 6);
        sViewsWithIds.put(ViewIds.aiIntroExperience, 7);
    }
    /**
     * Bit set of pending work: 0x1 means the loading LiveData changed, 0x2 the failed LiveData
     * changed, 0x4 the view model was replaced and 0x8 a full refresh. Starting at -1 sets every
     * bit, so hasPendingBindings reports true even before the constructor's invalidateAll narrows
     * it to 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ThemeLinearLayout mboundView0;
    @NonNull
    private final NTESLottieView mboundView1;

    public BeeAiIntroPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the array size, one slot for each view index 0 to 7 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
    }
    private BeeAiIntroPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields: local field 0 holds the loading LiveData and 1 the
        // failed one, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (NTESImageView2) bindings[4]
            , (NTESImageView2) bindings[3]
            , (MyTextView) bindings[6]
            , (CommonStateView) bindings[2]
            , (MyTextView) bindings[7]
            , (MyTextView) bindings[5]
            );
        this.stateView.setTag(null);
        mboundView0 = (ThemeLinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (NTESLottieView) bindings[1];
        mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8 rather than ORing it in; that bit alone is enough because both the
                // 0xd and 0xe masks in executeBindings contain it, so both visibilities are
                // recomputed.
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
        // Only id 88 is accepted, and a value of another type throws ClassCastException. Any other
        // id returns false so the caller knows the variable is not handled here.
        if (88 == variableId) {
            setViewModel((com.netease.community.modules.comment.ai.BeeAiIntroPanelVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.community.modules.comment.ai.BeeAiIntroPanelVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, so a new view model makes the next pass re-read both LiveData
            // fields and move the observers onto the new instances.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onShowLottieChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onShowStateChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onShowLottieChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ShowLottie, int fieldId) {
        // The LiveData observer reports a change with field id 0; any other id returns false and
        // marks nothing dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowStateChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ShowState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a change that arrives during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.community.modules.comment.ai.BeeAiIntroPanelVM viewModel = this.viewModel;
        int androidxDatabindingViewDataBindingSafeUnboxShowLottie8 = 0;
        LiveData<Boolean> showLottie = null;
        int androidxDatabindingViewDataBindingSafeUnboxShowState8 = 0;
        LiveData<Boolean> showState = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowState = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowLottie = false;
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd covers a loading change, a new view model or a full refresh.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.ShowLottie
                    showLottie = viewModel.getLoading();
                }
                // Called even when showLottie is null, so a missing view model drops the old
                // observer on slot 0.
                updateLiveDataRegistration(0, showLottie);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.ShowLottie.getValue())
                androidxDatabindingViewDataBindingSafeUnboxShowLottie = androidx.databinding.ViewDataBinding.safeUnbox(showLottie != null ? showLottie.getValue() : null);
                // safeUnbox turns a null value into false, so a missing view model, LiveData or
                // value hides the animation.
                if((dirtyFlags & 0xdL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowLottie) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.ShowLottie.getValue()) ? 0 : 8
                androidxDatabindingViewDataBindingSafeUnboxShowLottie8 = (androidxDatabindingViewDataBindingSafeUnboxShowLottie) ? 0 : 8;
            }

            // 0xe covers a failed change, a new view model or a full refresh; the steps match the
            // block above but use slot 1 and stateView.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.ShowState
                    showState = viewModel.getFailed();
                }
                updateLiveDataRegistration(1, showState);

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.ShowState.getValue())
                androidxDatabindingViewDataBindingSafeUnboxShowState = androidx.databinding.ViewDataBinding.safeUnbox(showState != null ? showState.getValue() : null);
                if((dirtyFlags & 0xeL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowState) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.ShowState.getValue()) ? 0 : 8
                androidxDatabindingViewDataBindingSafeUnboxShowState8 = (androidxDatabindingViewDataBindingSafeUnboxShowState) ? 0 : 8;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // Example: getFailed holding true gives 0 (View.VISIBLE); false, null or no view model
            // gives 8 (View.GONE).
            this.stateView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowState8);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowLottie8);
        }
    }
}
