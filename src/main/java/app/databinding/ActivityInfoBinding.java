/*
 * Binds an ActivityInfo onto a cover view, a title text and a label text, using a set of dirty
 * bits to decide what to redraw. The setter stores the bean, ORs its bit and requests a rebind.
 * executeBindings later snapshots and clears the bits under the lock, derives visibility and text
 * from the bean, and writes them to the views. Bit 0x1 marks a new ActivityInfo and 0x2 a full
 * invalidation; the higher bits only steer which getters run within one pass.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.community.biz.hive.bean.ActivityInfo;

import app.res.ViewIds;

public class ActivityInfoBinding extends ActivityCompBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 3 is found by view id rather than by layout tag, and it becomes the fourth view
        // passed to the superclass.
        sViewsWithIds.put(ViewIds.rightArea, 3);
    }

    public ActivityInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, 0 to 3, are mapped; slots 0 to 2 are located through the tags the layout
        // gives them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.community.modules.video.immersive.view.CropCenterWithComp) bindings[0]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
            );
        // These tags only served to locate the views during mapping, so they are cleared once the
        // views are stored.
        this.coverView.setTag(null);
        this.titleText.setTag(null);
        this.descText.setTag(null);
        setRootTag(root);
        // The first pass runs with a null ActivityInfo: the cover goes GONE, both texts become ""
        // and descText goes GONE until a bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment is enough here, because every pass in executeBindings is gated by
            // the 0x3 mask, which 0x2 alone satisfies.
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
        // Only variable id 2 is accepted, and any other id returns false with nothing stored. A
        // value that is not an ActivityInfo throws ClassCastException.
        if (2 == variableId) {
            setActivityInfo((com.netease.community.biz.hive.bean.ActivityInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivityInfo(@Nullable com.netease.community.biz.hive.bean.ActivityInfo ActivityInfo) {
        this.mActivityInfo = ActivityInfo;
        synchronized(this) {
            // The bit is ORed in so that a pending full invalidation (0x2) set earlier is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are snapshotted and cleared under the lock, so a setter called while this
            // pass runs sets a fresh bit and keeps hasPendingBindings true for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActivityInfo activityInfo = this.mActivityInfo;
        boolean activityInfoNotNull = false;
        int coverViewVisibility = 0;
        java.lang.String activityInfoGetLabel = null;
        boolean activityInfoLabelNotEmpty = false;
        java.lang.String activityInfoGetText = null;
        java.lang.String titleTextValue = null;
        java.lang.String descTextValue = null;
        int descTextVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            activityInfoNotNull = activityInfo != null;
            if((dirtyFlags & 0x3L) != 0) {
                if(activityInfoNotNull) {
                        // 0xaa0 turns on 0x20, 0x200 and 0x800, so the text and label getters run
                        // below. The null branch sets 0x550 instead, which matches neither the
                        // 0xa00 nor the 0x20 test, so no getter is called on a null bean.
                        dirtyFlags |= 0xaa0L;
                }
                else {
                        dirtyFlags |= 0x550L;
                }
            }
            coverViewVisibility = ((activityInfoNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if((dirtyFlags & 0xa00L) != 0) {
                if(activityInfo != null) {
                    activityInfoGetLabel = activityInfo.getLabel();
                }
                if((dirtyFlags & 0x200L) != 0) {
                    // This is reached only for a non-null bean, since 0x200 comes from the
                    // non-null branch. A null or empty label counts as empty.
                    activityInfoLabelNotEmpty = !TextUtils.isEmpty(activityInfoGetLabel);
                }
        }
        if((dirtyFlags & 0x20L) != 0) {
                if(activityInfo != null) {
                    activityInfoGetText = activityInfo.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // without an activity both texts are cleared and the label stays hidden
            titleTextValue = activityInfoNotNull ? activityInfoGetText : "";
            if (!activityInfoNotNull) {
                activityInfoLabelNotEmpty = false;
            }
            descTextValue = activityInfoNotNull ? activityInfoGetLabel : "";
            if((dirtyFlags & 0x3L) != 0) {
                if(activityInfoLabelNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Example: a bean whose getLabel returns "" gives descTextValue "" and hides descText
            // with GONE. The cover stays VISIBLE and the title shows getText.
            descTextVisibility = ((activityInfoLabelNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All four views are written together, and only on passes carrying bit 0x1 or 0x2.
        if ((dirtyFlags & 0x3L) != 0) {
            this.coverView.setVisibility(coverViewVisibility);
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
            TextViewBindingAdapter.setText(this.descText, descTextValue);
            this.descText.setVisibility(descTextVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
