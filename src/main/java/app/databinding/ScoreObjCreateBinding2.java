/*
 * Binds a form layout for creating an entry, with a title, edit fields, search results, a
 * description area and image picking, to a view model it observes. The public constructor maps the
 * tree into a 17-slot array and hands most slots to the parent; slots 1 to 5 have no mapped id.
 * Setting the view model, or a change in its head-URI or loading-state LiveData, sets a dirty bit
 * and requests a rebind. executeBindings then re-reads only the parts whose bits are set. A head
 * URI shows two image views and hides a frame, and the loading state enables or disables two
 * views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.scoreobj.create.ScoreObjCreateVM;

import app.res.ViewIds;

public class ScoreObjCreateBinding2 extends ScoreObjCreateBinding {
    /**
     * Bit layout: 0x1 means the head-URI LiveData changed, 0x2 the loading-state LiveData changed,
     * 0x4 the view model was replaced, and 0x8 a full invalidation. Every bit is set until the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Mapped ids fill slots 6 to 16; slot 0 is the root, and slots 1 to 5 are located without
        // an id.
        viewIdMap.put(ViewIds.cancel, 6);
        viewIdMap.put(ViewIds.scoreObjCreateTile, 7);
        viewIdMap.put(ViewIds.scoreObjCreateEdit, 8);
        viewIdMap.put(ViewIds.scoreObjCreateEditSearchResult, 9);
        viewIdMap.put(ViewIds.searchResult, 10);
        viewIdMap.put(ViewIds.scoreObjCreateDescEditTitle, 11);
        viewIdMap.put(ViewIds.limitTip, 12);
        viewIdMap.put(ViewIds.descEditLayout, 13);
        viewIdMap.put(ViewIds.scoreObjCreateDescEdit, 14);
        viewIdMap.put(ViewIds.image_tip, 15);
        viewIdMap.put(ViewIds.scoreObjAddImage, 16);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeFrameLayout frameView;

    public ScoreObjCreateBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root slot plus sixteen numbered slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                                                                root,
                                                                17,
                                                                includedLayouts,
                                                                viewIdMap));
    }
    private ScoreObjCreateBinding2(DataBindingComponent bindingComponent,
                                   View root,
                                   Object[] bindings) {
        super(bindingComponent,
              root,
              2,
              (com.netease.newsreader.common.base.view.MyTextView) bindings[6],
              (com.netease.community.modules.publishnew.view.NEScrollView) bindings[13],
              (com.netease.newsreader.common.base.view.MyTextView) bindings[15],
              (com.netease.newsreader.common.base.view.MyTextView) bindings[12],
              (android.widget.FrameLayout) bindings[16],
              (com.netease.newsreader.common.base.view.MyEditText) bindings[14],
              (com.netease.newsreader.common.base.view.MyTextView) bindings[11],
              (com.netease.newsreader.common.base.view.MyEditText) bindings[8],
              (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[9],
              (com.netease.newsreader.common.base.view.ImageTextView) bindings[7],
              (com.netease.newsreader.common.base.view.MyTextView) bindings[1],
              (com.netease.newsreader.common.base.view.MyTextView) bindings[5],
              (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2],
              (com.netease.community.modules.scoreobj.create.search.ScoreObjSearchItemListView) bindings[10]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The tag of each view this binding uses is cleared; setRootTag then stores this binding
        // on the root.
        this.rootLayout.setTag(null);
        this.imageView = (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3];
        this.imageView.setTag(null);
        this.frameView = (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[4];
        this.frameView.setTag(null);
        this.countText.setTag(null);
        this.hintText.setTag(null);
        this.avatarImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the invalidation bit, and the masks 0xf, 0xd and 0xe all include it, so both
            // groups of views are rewritten on the next pass.
            dirtyFlags = 0x8L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the first argument of updateLiveDataRegistration in
        // executeBindings; returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onUriChanged((androidx.lifecycle.MutableLiveData<android.net.Uri>) object, fieldId);
            case 1 :
                return onEnabledChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onUriChanged(androidx.lifecycle.MutableLiveData<android.net.Uri> LiveDataUri, int fieldId) {
        // Field id 0 means the LiveData value itself changed; any other id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onEnabledChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveDataEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 88 is handled here; any other id leaves the state unchanged and returns
        // false.
        if (88 == variableId) {
            setViewModel((ScoreObjCreateVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ScoreObjCreateVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls in both masks 0xd and 0xe, so a new model makes both LiveData be
            // fetched and registered again.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during the pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<android.net.Uri> viewModelHeadUri = null;
        android.net.Uri viewModelHeadUriGetValue = null;
        int viewModelHeadUriInt0ItemViewVISIBLEViewGONE = 0;
        int viewModelHeadUriItemViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoadingState = null;
        java.lang.Boolean viewModelLoadingStateGetValue = null;
        boolean viewModelLoadingStateInt1 = false;
        // The model is read once into a local, so the whole pass uses one model even if
        // setViewModel runs meanwhile.
        ScoreObjCreateVM viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x1 | 0x4 | 0x8: the head URI is re-read when its LiveData changed, the
                // model was replaced, or everything was invalidated.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.headUri
                            viewModelHeadUri = viewModel.getHeadUri();
                        }
                    // Registers the current LiveData as local field 0 and replaces any earlier
                    // one; a null value here drops the observer.
                    updateLiveDataRegistration(0, viewModelHeadUri);


                        if (viewModelHeadUri != null) {
                            // read viewModel.headUri.getValue()
                            viewModelHeadUriGetValue = viewModelHeadUri.getValue();
                        }

                    if((dirtyFlags & 0xdL) != 0) {
                        if((viewModelHeadUriGetValue) != (null)) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x80L;
                        }
                    }


                    // Example: a non-null URI gives VISIBLE here and GONE on the next line; a null
                    // URI or a null model gives the reverse.
                    viewModelHeadUriInt0ItemViewVISIBLEViewGONE = ((viewModelHeadUriGetValue) != (null)) ? android.view.View.VISIBLE : android.view.View.GONE;
                    viewModelHeadUriItemViewGONEViewVISIBLE = ((viewModelHeadUriGetValue) != (null)) ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                // 0xe is 0x2 | 0x4 | 0x8, the loading-state counterpart of the mask above.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.loadingState
                            viewModelLoadingState = viewModel.getLoadingState();
                        }
                    // Registers the loading-state LiveData as local field 1, so its changes reach
                    // onEnabledChanged.
                    updateLiveDataRegistration(1, viewModelLoadingState);


                        if (viewModelLoadingState != null) {
                            // read viewModel.loadingState.getValue()
                            viewModelLoadingStateGetValue = viewModelLoadingState.getValue();
                        }
                    // safeUnbox turns a null Boolean into false, for example when there is no
                    // model or no value yet, so both views become disabled.
                    viewModelLoadingStateInt1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingStateGetValue);
                }
        }
        // Views are written only for the groups whose bits were set, using the values computed
        // above.
        if ((dirtyFlags & 0xdL) != 0) {

            this.imageView.setVisibility(viewModelHeadUriInt0ItemViewVISIBLEViewGONE);
            this.frameView.setVisibility(viewModelHeadUriItemViewGONEViewVISIBLE);
            this.avatarImage.setVisibility(viewModelHeadUriInt0ItemViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.countText.setEnabled(viewModelLoadingStateInt1);
            this.hintText.setEnabled(viewModelLoadingStateInt1);
        }
    }
}
