/*
 * Binds a layout whose root is a ScrollView holding fourteen animation views, ten
 * LottieAnimationView and four SVGAImageView, which are found by id and handed to the
 * AnimationBinding superclass. The layout has no variables and no expressions, so its dirty-flag
 * cycle only marks itself pending and then clears. The constructor calls invalidateAll, which
 * requests a rebind, and executeBindings then resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class LottieScrollBinding extends AnimationBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final ScrollView mboundView0;

    /**
     * Starts at -1L, with every bit set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll replaces it with 0x1L.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so these ids
        // fill slots 1 to 14, and mapBindings is told to allocate 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.lottie_bee_loading, 1);
        sViewsWithIds.put(ViewIds.lottie_footer_loading, 2);
        sViewsWithIds.put(ViewIds.lottie_star_1, 3);
        sViewsWithIds.put(ViewIds.lottie_star_2, 4);
        sViewsWithIds.put(ViewIds.lottie_star_3, 5);
        sViewsWithIds.put(ViewIds.lottie_star_4, 6);
        sViewsWithIds.put(ViewIds.lottie_star_5, 7);
        sViewsWithIds.put(ViewIds.lottie_follow_loading, 8);
        sViewsWithIds.put(ViewIds.lottie_video_guide, 9);
        sViewsWithIds.put(ViewIds.lottie_audio_play, 10);
        sViewsWithIds.put(ViewIds.svga_praise_heart, 11);
        sViewsWithIds.put(ViewIds.svga_multi_praise, 12);
        sViewsWithIds.put(ViewIds.svga_red, 13);
        sViewsWithIds.put(ViewIds.svga_blue, 14);
    }


    public LottieScrollBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LottieScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, and this layout has none. The slots are
        // passed in the superclass's parameter order, not in slot order, so each index must stay
        // paired with the cast the superclass expects.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[14]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[12]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[11]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[13]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // mboundView0 is kept only as the typed root, and its tag is cleared once the bindings map
        // has been built from it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assignment is enough because 0x1L is the only bit this layout uses. The lock pairs with
        // the one in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flag under the lock is the whole pass.
            // After it, hasPendingBindings is false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
