/*
 * Binds a layout whose root LinearLayout holds one slider view pager, passing the pager to the
 * parent binding and keeping the root privately. The binding accepts a scale and a rank info but
 * writes neither into any view: executeBindings only clears the dirty flags, so hasPendingBindings
 * turns false after each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


import com.netease.community.biz.square.bean.RankInfo;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import app.res.ViewIds;

public class RankSliderBinding extends RankViewPagerBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Only the slider view is looked up by id, into slot 1; slot 0 holds the root.
        viewIdMap.put(ViewIds.id_nr_stickylayout_content, 1);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public RankSliderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array from the root's view tree, which the private
        // constructor then casts into views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }
    private RankSliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ViewPagerForSlider) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit this class sets; hasPendingBindings only tests for any
                // nonzero value.
                mDirtyFlags = 0x4L;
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
        // Id 60 must carry a non-null Float, since setScale takes a primitive float and the value
        // is unboxed.
        if (60 == variableId) {
            setScale((Float) variable);
        }
        else if (12 == variableId) {
            setRankInfo((RankInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setRankInfo(@Nullable RankInfo RankInfo) {
        // Both setters only store into inherited fields; they set no dirty bit and request no
        // rebind.
        this.rankInfo = RankInfo;
    }
    public void setScale(float scale) {
        this.progress = scale;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
