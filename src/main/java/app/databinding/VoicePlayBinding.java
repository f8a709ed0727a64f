/*
 * Binds the voice playback screen. The constructor locates a scroll view, a play component and
 * several status and loading views, then schedules a bind. Setting the voice info stores it, sets
 * bit 0x1 and requests a rebind. The bind pass hands the info to the play component's static bind
 * method, and sets the scroll view's themed background only on a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class VoicePlayBinding extends VoiceDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 hold the tagged play component and scroll view, and slot 0 is the root, so
        // these ids start at 3 and the array holds 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.statusContainer, 3);
        sViewsWithIds.put(ViewIds.status, 4);
        sViewsWithIds.put(ViewIds.statusIcon, 5);
        sViewsWithIds.put(ViewIds.statusAndRecognizeInterval, 6);
        sViewsWithIds.put(ViewIds.recognizeText, 7);
        sViewsWithIds.put(ViewIds.loadingContainer, 8);
        sViewsWithIds.put(ViewIds.progressBar, 9);
        sViewsWithIds.put(ViewIds.pageStatusContainer, 10);
        sViewsWithIds.put(ViewIds.pageStatusTip, 11);
        sViewsWithIds.put(ViewIds.pageStatusRetry, 12);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public VoicePlayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VoicePlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.community.modules.publishnew.view.NEScrollView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[5]
            , (com.netease.community.biz.reader.detail.views.VoicePlayComp) bindings[1]
            );
        // Only the tagged views (the scroll view, the root and the play component) have their
        // binding tags cleared; views found by id need no clearing.
        this.scrollView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playComp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; bit 0x1 belongs to voiceInfo.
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
            // 91 is the only accepted id and is also the id that setVoiceInfo notifies.
            if (91 == variableId) {
                setVoiceInfo((com.netease.community.biz.reader.detail.beans.VoiceInfo) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setVoiceInfo(@Nullable com.netease.community.biz.reader.detail.beans.VoiceInfo VoiceInfo) {
        this.voiceInfo = VoiceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(91);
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
            // Taking and clearing the flags together means a setVoiceInfo call during this pass
            // triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.community.biz.reader.detail.beans.VoiceInfo voiceInfo = this.voiceInfo;
        int backgroundRes = 0;

        if ((dirtyFlags & 0x2L) != 0) {
                // The drawable is resolved only on a full refresh, because nothing in this binding
                // changes it afterwards.
                backgroundRes = DrawableIds.voice_play_comp_trans_bg;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.scrollView, backgroundRes);
        }
        // Mask 0x3 means voiceInfo changed or full refresh. For example, after setVoiceInfo alone
        // the flags are 0x1, so only this call runs and the background is left as is. A null
        // voiceInfo is passed through unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            com.netease.community.biz.reader.detail.views.VoicePlayComp.bindVoiceView(this.playComp, voiceInfo, 180, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
