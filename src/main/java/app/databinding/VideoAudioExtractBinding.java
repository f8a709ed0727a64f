/*
 * Drives a debug screen from a DebugData bean and a fragment. Seven observable values from the
 * bean fill five text views, set a container's visibility and enable or disable the first button.
 * Three buttons forward clicks to the fragment through onItemClick. Setters and observable
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings then takes the
 * bits, reads just the affected observables, registers them in slots 0 to 6 and updates the
 * matching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.listener.click.PositionClickListener;

import com.netease.community.biz.debug.DebugData;
import com.netease.community.biz.debug.VideoAudioExtractFragment;

public class VideoAudioExtractBinding extends DebugExtractBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        includedLayouts = null;
        viewIds = null;
    }
    /**
     * Bit layout: 0x1 to 0x40 are observable slots 0 to 6 in onFieldChange order, 0x80 is the
     * fragment, 0x100 the bean and 0x200 the full rebind from invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final android.widget.ScrollView scrollView;

    @NonNull
    private final android.widget.LinearLayout container;

    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView titleView;

    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView subtitleView;

    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView hintView;

    /**
     * These listeners are built once in the constructor and installed only on the full-rebind
     * pass. onItemClick reads the fragment at click time, so replacing the fragment needs no
     * reinstall.
     */
    @Nullable
    private final android.view.View.OnClickListener firstClickListener;

    @Nullable
    private final android.view.View.OnClickListener secondClickListener;

    @Nullable
    private final android.view.View.OnClickListener thirdClickListener;

    public VideoAudioExtractBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // viewIds is null, so all ten views are found by their binding tags, which is why each of
        // them has its tag cleared below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIds));
    }
    private VideoAudioExtractBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven observable slots, one for each bean value that executeBindings watches.
        super(bindingComponent, root, 7
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            );
        this.firstButton.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[4];
        this.container.setTag(null);
        this.titleView = (com.netease.newsreader.common.base.view.MyTextView) bindings[5];
        this.titleView.setTag(null);
        this.subtitleView = (com.netease.newsreader.common.base.view.MyTextView) bindings[6];
        this.subtitleView.setTag(null);
        this.hintView = (com.netease.newsreader.common.base.view.MyTextView) bindings[7];
        this.hintView.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new PositionClickListener(this, 2);
        secondClickListener = new PositionClickListener(this, 3);
        thirdClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A new or reset binding sets only bit 0x200. Every mask in executeBindings
                // contains it, so one pass rebuilds every view and installs the listeners.
                mDirtyFlags = 512L;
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
        // Id 20 takes the fragment and id 88 the bean; other ids return false. A value of the
        // wrong type fails the cast with a ClassCastException.
        if (20 == variableId) {
            setExtractFragment((VideoAudioExtractFragment) variable);
        }
        else if (88 == variableId) {
            setDebugData((DebugData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExtractFragment(@Nullable VideoAudioExtractFragment ExtractFragment) {
        this.mExtractFragment = ExtractFragment;
        synchronized(this) {
            // Bit 0x80 is in no mask used by executeBindings, so a pass caused only by a new
            // fragment changes no view; clicks read mExtractFragment directly.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setDebugData(@Nullable DebugData DebugData) {
        this.mDebugData = DebugData;
        synchronized(this) {
            // Bit 0x100 is in every value mask, so a new bean, or null, recomputes all seven
            // values and moves the registrations to the new bean's observables.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observable registered under slot localFieldId reports a change; returning
        // true makes the base class request a rebind. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDebugDataTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDebugDataSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDebugDataHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDebugDataEnabledFlag((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDebugDataToggle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeDebugDataDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeDebugDataLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDebugDataTitle(androidx.databinding.ObservableField<java.lang.String> DebugDataTitle, int fieldId) {
        // fieldId 0 is what ObservableField and ObservableBoolean send when their value is set.
        // Any other id is ignored, so no rebind follows. The same test guards the six handlers
        // below.
        if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeDebugDataSubtitle(androidx.databinding.ObservableField<java.lang.String> DebugDataSubtitle, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeDebugDataHint(androidx.databinding.ObservableField<java.lang.String> DebugDataHint, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeDebugDataEnabledFlag(androidx.databinding.ObservableBoolean DebugDataEnabledFlag, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeDebugDataToggle(androidx.databinding.ObservableBoolean DebugDataToggle, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeDebugDataDescription(androidx.databinding.ObservableField<java.lang.String> DebugDataDescription, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeDebugDataLabel(androidx.databinding.ObservableField<java.lang.String> DebugDataLabel, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int position, android.view.View v) {
        // Position 1 comes from the third button and calls previewAudio. Position 2 comes from the
        // first button and calls startAudioExtraction. Position 3 comes from the second button and
        // calls pickVideoFile. With no fragment set, the click does nothing.
        switch(position) {
            case 1:
            {
                    com.netease.community.biz.debug.VideoAudioExtractFragment extractFragment = mExtractFragment;
                    if (extractFragment != null) {
                            extractFragment.previewAudio();
                    }
                    break;
            }
            case 2:
            {
                    com.netease.community.biz.debug.VideoAudioExtractFragment extractFragment1 = mExtractFragment;
                    if (extractFragment1 != null) {
                            extractFragment1.startAudioExtraction();
                    }
                    break;
            }
            case 3:
            {
                    com.netease.community.biz.debug.VideoAudioExtractFragment extractFragment2 = mExtractFragment;
                    if (extractFragment2 != null) {
                            extractFragment2.pickVideoFile();
                    }
                    break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and cleared under the lock, so a change that arrives during this
            // pass sets its bit again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bean is read once into a local, so every branch in this pass sees the same object
        // even if setDebugData runs meanwhile.
        DebugData debugData = mDebugData;
        String debugDataTitleGet = null;
        String debugDataSubtitleGet = null;
        String debugDataHintGet = null;
        // containerVisibility starts at 0, which equals View.VISIBLE, but it is applied only when
        // the 0x308 branch has computed it.
        int containerVisibility = 0;
        boolean firstButtonEnabled = false;
        String debugDataDescriptionGet = null;
        String debugDataLabelGet = null;

        // 0x37f covers every bit except 0x80, so the value reads are skipped when only the
        // fragment changed. Example: if only the done flag flips, dirtyFlags is 0x8, only the
        // 0x308 branch runs, and only the container visibility is rewritten.
        if ((dirtyFlags & 0x37fL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                ObservableField<String> debugDataTitle = null;
                if (debugData != null) {
                    debugDataTitle = debugData.getSourceUri();
                }
                // updateRegistration listens to this observable under slot 0 and drops whatever
                // the slot held before. With a null bean it passes null, and the slot simply stops
                // listening. The other six slots follow the same pattern.
                updateRegistration(0, debugDataTitle);
                if (debugDataTitle != null) {
                    debugDataTitleGet = debugDataTitle.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                ObservableField<String> debugDataSubtitle = null;
                if (debugData != null) {
                    debugDataSubtitle = debugData.getOutputSize();
                }
                updateRegistration(1, debugDataSubtitle);
                if (debugDataSubtitle != null) {
                    debugDataSubtitleGet = debugDataSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                ObservableField<String> debugDataHint = null;
                if (debugData != null) {
                    debugDataHint = debugData.getTimeText();
                }
                updateRegistration(2, debugDataHint);
                if (debugDataHint != null) {
                    debugDataHintGet = debugDataHint.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                ObservableBoolean debugDataEnabledFlag = null;
                if (debugData != null) {
                    debugDataEnabledFlag = debugData.getDone();
                }
                updateRegistration(3, debugDataEnabledFlag);
                boolean debugDataEnabledFlagGet = false;
                if (debugDataEnabledFlag != null) {
                    debugDataEnabledFlagGet = debugDataEnabledFlag.get();
                }
                if ((dirtyFlags & 0x308L) != 0) {
                    if (debugDataEnabledFlagGet) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // A null bean or null flag counts as false, which hides the container with GONE.
                containerVisibility = debugDataEnabledFlagGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                ObservableBoolean debugDataToggle = null;
                if (debugData != null) {
                    debugDataToggle = debugData.getProcessing();
                }
                updateRegistration(4, debugDataToggle);
                boolean debugDataToggleGet = false;
                if (debugDataToggle != null) {
                    debugDataToggleGet = debugDataToggle.get();
                }
                // Processing disables the first button. A missing flag counts as false and
                // leaves the button enabled.
                firstButtonEnabled = !debugDataToggleGet;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableField<String> debugDataDescription = null;
                if (debugData != null) {
                    debugDataDescription = debugData.getStatus();
                }
                updateRegistration(5, debugDataDescription);
                if (debugDataDescription != null) {
                    debugDataDescriptionGet = debugDataDescription.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                ObservableField<String> debugDataLabel = null;
                if (debugData != null) {
                    debugDataLabel = debugData.getOutputName();
                }
                updateRegistration(6, debugDataLabel);
                if (debugDataLabel != null) {
                    debugDataLabelGet = debugDataLabel.get();
                }
            }
        }

        // All writes happen after all reads, each under the same mask as the read it depends on,
        // so a view is touched only when its value was recomputed.
        if ((dirtyFlags & 0x310L) != 0) {
            this.firstButton.setEnabled(firstButtonEnabled);
        }
        // The listeners are final, so they are installed only on the full pass from invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {
            this.firstButton.setOnClickListener(firstClickListener);
            this.secondButton.setOnClickListener(secondClickListener);
            this.thirdButton.setOnClickListener(thirdClickListener);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            this.container.setVisibility(containerVisibility);
        }
        // Text views and fields pair up as follows: titleView takes outputName, subtitleView takes
        // outputSize, hintView takes timeText, titleText takes status and subtitleText takes sourceUri.
        // A null value is passed through unchanged.
        if ((dirtyFlags & 0x340L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, debugDataLabelGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, debugDataSubtitleGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.hintView, debugDataHintGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, debugDataDescriptionGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, debugDataTitleGet);
        }
    }
}
