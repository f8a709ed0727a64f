/*
 * Binds a publish screen whose one variable, a GroupAlbumPublishViewModel, supplies a
 * LiveData<Boolean> from getSelectedLiveData; that value decides whether cancelText is enabled.
 * setPublishInfo, reached directly or through setVariable, stores the model and marks bit 0x2. A
 * change in the observed LiveData arrives at onFieldChange and marks bit 0x1, and invalidateAll
 * marks 0x4. executeBindings copies and clears these flags under the lock, registers the current
 * LiveData at local field 0 and writes its value to the view. That single local field is why the
 * constructor passes 1 to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.res.ViewIds;

import com.netease.newsreader.chat.album.publish.fragment.GroupAlbumPublishViewModel;
import com.netease.newsreader.chat.album.publish.gridview.GroupMediaPublishGridView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public class PublishTextBinding extends PublishFragmentBinding3 {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 1 is not mapped by id here. The five ids fill slots 2 to 6, and with the root in
        // slot 0 mapBindings is asked for 7 slots.
        viewIdMap.put(ViewIds.tool_bar, 2);
        viewIdMap.put(ViewIds.bizPublishCancel, 3);
        viewIdMap.put(ViewIds.contentEdit, 4);
        viewIdMap.put(ViewIds.textCountPrompt, 5);
        viewIdMap.put(ViewIds.mediaGrivView, 6);
    }
    @NonNull
    private final LinearLayout rootLayout;
    // bit 0: observed LiveData changed, bit 1: publishInfo changed, bit 2: full rebind
    private long mDirtyFlags = -1L;

    public PublishTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private boolean onLiveDataChanged(MutableLiveData<Boolean> mediaEnable, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which lets the base class schedule a
        // rebind. Any other fieldId returns false and changes nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags = (mDirtyFlags | 0x1L);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPublishInfo(@Nullable GroupAlbumPublishViewModel publishInfo) {
        this.publishInfo = publishInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property id 88, the same id setVariable accepts, then requests a
        // rebind that will see bit 0x2.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupAlbumPublishViewModel publishInfo = this.publishInfo;
        Boolean mediaEnableMediaEnable = null;
        LiveData<Boolean> mediaEnable = null;
        Boolean androidxDatabindingViewDataBindingSafeUnboxMediaEnable = false;


        // Any of the three bits leads to the same work. For example, setPublishInfo(null) leaves
        // dirtyFlags at 0x2 and mediaEnable stays null. updateLiveDataRegistration(0, null) then
        // drops any earlier observation, safeUnbox turns the null value into false, and cancelText
        // is disabled.
        if ((dirtyFlags & 0x7L) != 0) {

                if (publishInfo != null) {
                    mediaEnable = publishInfo.getSelectedLiveData();
                }
                // Registering on every pass keeps local field 0 pointed at the current model's
                // LiveData, so a model that has been replaced stops driving this view.
                updateLiveDataRegistration(0, mediaEnable);


                if (mediaEnable != null) {
                    mediaEnableMediaEnable = mediaEnable.getValue();
                }


                androidxDatabindingViewDataBindingSafeUnboxMediaEnable = androidx.databinding.ViewDataBinding.safeUnbox(mediaEnableMediaEnable);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.cancelText.setEnabled(androidxDatabindingViewDataBindingSafeUnboxMediaEnable);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (88 == variableId) {
            setPublishInfo((GroupAlbumPublishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private PublishTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (MyTextView) bindings[1], (MyTextView) bindings[3], (MyEditText) bindings[4]
            , (GroupMediaPublishGridView) bindings[6], (MyTextView) bindings[5], (FrameLayout) bindings[2]
            );
        this.cancelText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
