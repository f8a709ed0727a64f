/*
 * Exposes the views of biz_detail_comp as fields and holds one bindable CompData value whose
 * setter a concrete subclass must supply. The static inflate and bind methods go through
 * ViewDataBinding, whose mapper chooses the subclass for the layout id. The protected constructor
 * only stores each view it receives. getCompData returns the mCompData field as it stands, which
 * is null until something writes it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.modules.video.immersive.view.CompData;
import com.netease.community.modules.video.immersive.view.CropCenterWithComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of biz_detail_comp by id, for the binding the data-binding mapper makes of it.
 */
public abstract class CompDetailBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout centerAre;

    @NonNull
    public final CropCenterWithComp compView;

    @NonNull
    public final NTESImageView2 coverImage;

    @NonNull
    public final FrameLayout leftArea;

    @NonNull
    public final LinearLayout rightArea;

    @NonNull
    public final MyTextView titleText;

    @Bindable
    protected CompData mCompData;

    /**
     * The argument order differs from the field order; for example, leftArea comes before
     * coverImage. centerAre and leftArea are both FrameLayout, so the subclass can swap them
     * without a compile error and bind the wrong area.
     */
    protected CompDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout centerAre, CropCenterWithComp compView, FrameLayout leftArea, NTESImageView2 coverImage, MyTextView titleText, LinearLayout rightArea) {
        super(_bindingComponent, _root, _localFieldCount);
        this.centerAre = centerAre;
        this.compView = compView;
        this.leftArea = leftArea;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.rightArea = rightArea;
    }

    /**
     * Abstract, so the concrete subclass decides how the value is stored and which views react to
     * it.
     */
    public abstract void setCompData(@Nullable CompData compData);

    @Nullable
    public CompData getCompData() {
        return mCompData;
    }

    @NonNull
    public static CompDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CompDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is null, LayoutInflater leaves the new view unattached whatever attachToRoot
        // says.
        return ViewDataBinding.<CompDetailBinding>inflateInternal(inflater, AppLayouts.biz_detail_comp, root, attachToRoot, component);
    }

    public static CompDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CompDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires the view to be the root of biz_detail_comp, the layout id handed to
        // the library.
        return (CompDetailBinding) bind(component, view, AppLayouts.biz_detail_comp);
    }
}
