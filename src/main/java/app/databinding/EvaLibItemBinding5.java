/*
 * Binds an item row whose title text shows the name of an EvaLibData, the only variable this
 * layout accepts. setEvaLibData, or setVariable with id 12, stores the item, raises dirty bit 0x1
 * and requests a rebind. invalidateAll raises bit 0x2 instead. executeBindings takes and clears
 * the flags under the lock, then writes the item's name into the title view, or an empty string
 * when the item is null. The root and title are found by their binding tags; the id table covers
 * slots 2 to 4.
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

import app.res.ViewIds;

import com.netease.community.biz.square.bean.EvaLibData;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public class EvaLibItemBinding5 extends EvaLibItemBinding4 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.icon, 2);
        sViewsWithIds.put(ViewIds.subTitle, 3);
        sViewsWithIds.put(ViewIds.icon_arrow, 4);

    }

    private long mDirtyFlags = -1;

    private EvaLibItemBinding5(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ThemeTextView) bindings[1]
                , (NTESImageView2) bindings[2]
                , (ThemeImageView) bindings[4]
                , (ThemeTextView) bindings[3]);
        // These two views were located by tag, so their tags are cleared once the slots are
        // filled.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public EvaLibItemBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));

    }

    @Override
    public void setEvaLibData(@Nullable EvaLibData item) {
        this.evaLibData = item;
        synchronized (this) {
            // Bit 0x1 marks the item variable as changed. The OR keeps any bit already pending
            // from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // 12 is the same property id that setVariable routes to this setter.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // 获取变量缓存数据, 用于local变量更新
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 设置绑定的值, local变量
        final EvaLibData evaLibData = this.evaLibData;
        // Bits 0x1 (item set) and 0x2 (full invalidation) both require the title to be recomputed.
        // Higher bits are not part of this mask.
        long dirtyLocalFieldsFlag = dirtyFlags & 0x3L;
        // evaLibData 是否非空
        boolean goodLocalField = false;

        java.lang.String javaLangStringIemSubTitleGetCalcInfoEvaLibDataTv = "";

        if (dirtyLocalFieldsFlag != 0) {
            // evaLibData
            goodLocalField = (evaLibData != null);
            if (dirtyLocalFieldsFlag != 0) {
                if (goodLocalField) {
                    // Bit 0x8 records that the item is non-null, so its name may be read. Bit 0x4
                    // records the null case.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        java.lang.String goodLocalFieldjavaLangStringIemSubTitleGetCalcInfoEvaLibDataTv = null;
        if ((dirtyFlags & 0x8L) != 0) {
            goodLocalFieldjavaLangStringIemSubTitleGetCalcInfoEvaLibDataTv = goodLocalField ? evaLibData.getName() : null;
        }
        if ((dirtyLocalFieldsFlag & 0x3L) != 0) {
            // Worked case: after setEvaLibData(null) the flags are 0x1, the item test fails, and
            // the title becomes the empty string. With an item whose getName returns "A", bit 0x8
            // is set and the title becomes "A".
            javaLangStringIemSubTitleGetCalcInfoEvaLibDataTv = goodLocalField ? goodLocalFieldjavaLangStringIemSubTitleGetCalcInfoEvaLibDataTv : javaLangStringIemSubTitleGetCalcInfoEvaLibDataTv;
        }

        if ((dirtyLocalFieldsFlag & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, javaLangStringIemSubTitleGetCalcInfoEvaLibDataTv);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2, which is distinct from the item bit 0x1, so a full refresh still
            // passes the 0x3 mask in executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        if (12 == variableId) {
            setEvaLibData((EvaLibData) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
