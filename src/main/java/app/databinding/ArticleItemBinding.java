/*
 * Binds an article list item whose single expression sets the drawable of secondaryImage. The
 * public constructor maps the inflated views into a 22-slot array. The private constructor passes
 * those views to the superclass, tags the root and calls invalidateAll, which sets the one dirty
 * bit and asks for a rebind. executeBindings then takes and clears that bit under the lock and
 * applies the drawable. hasPendingBindings reports whether the bit is still set, and nothing here
 * sets it again except invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class ArticleItemBinding extends SubTabItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.sync_rec_view, 3);
        sViewsWithIds.put(ViewIds.avatar, 4);
        sViewsWithIds.put(ViewIds.user_container, 5);
        sViewsWithIds.put(ViewIds.name_container, 6);
        sViewsWithIds.put(ViewIds.name, 7);
        sViewsWithIds.put(ViewIds.user_relation, 8);
        sViewsWithIds.put(ViewIds.info_praise, 9);
        sViewsWithIds.put(ViewIds.info, 10);
        sViewsWithIds.put(ViewIds.praise_icon, 11);
        sViewsWithIds.put(ViewIds.space, 12);
        sViewsWithIds.put(ViewIds.text_preview, 13);
        sViewsWithIds.put(ViewIds.cover, 14);
        sViewsWithIds.put(ViewIds.play_icon, 15);
        sViewsWithIds.put(ViewIds.content, 16);
        sViewsWithIds.put(ViewIds.voice_play_comp, 17);
        sViewsWithIds.put(ViewIds.reference, 18);
        sViewsWithIds.put(ViewIds.time, 19);
        sViewsWithIds.put(ViewIds.more_action, 20);
        sViewsWithIds.put(ViewIds.divider, 21);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1, with every bit set, so the binding counts as pending before its first pass;
     * only bit 0x1 is ever read.
     */
    private long dirtyFlags = -1;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one synchronized block means an invalidateAll that runs
        // during this pass sets the bit again for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int autoSrcRes = 0;

        // Example: after the constructor's invalidateAll the flags are 0x1, so autoSrcRes becomes
        // ic_claw here and the block below applies it. A later pass with no invalidation sees 0
        // and changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {

                autoSrcRes = DrawableIds.ic_claw;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            ThemeBindingAdapters.setAutoSrc(this.secondaryImage, autoSrcRes);
        }
    }

    public ArticleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count, one more than the highest index 21 in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private ArticleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 fits onFieldChange, which never reports a change. The casts follow
        // the superclass parameter order, not slot order, and throw ClassCastException if a slot
        // holds another view type.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.FoldTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[14]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[21]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[20]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[7]
            , (com.netease.community.view.ShrinkChildLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[15]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[11]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[18]
            , (android.widget.Space) bindings[12]
            , (android.view.View) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[13]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[8]
            , (com.netease.community.biz.reader.detail.views.VoicePlayComp) bindings[17]
            );
        // Clears the tags mapBindings used to find these views, before setRootTag attaches this
        // binding to the root.
        this.secondaryImage.setTag(null);
        this.linearContainer.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because the rebind it requests reads
        // secondaryImage.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
