/*
 * Exposes an image view and a themed image view of the record-detail video layout as final fields
 * and adds static factories that inflate that layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the layout id, and the result is cast to this abstract
 * type, so the concrete binding class is chosen by the layout, not by the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

public abstract class RecordDetailVideoBinding extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 image;

    @NonNull
    public final ThemeImageView themeImage;

    /**
     * Both views are stored once, after ViewDataBinding receives the component, root and
     * observable slot count.
     */
    protected RecordDetailVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NTESImageView2 image, ThemeImageView themeImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.themeImage = themeImage;
    }

    /**
     * Uses the app-wide default binding component so callers need not pass one.
     */
    @NonNull
    public static RecordDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RecordDetailVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root, or alone when root is null, and attaches
        // the result only when attachToRoot is true.
        return ViewDataBinding.<RecordDetailVideoBinding>inflateInternal(inflater, AppLayouts.layout_record_detail_video, root, attachToRoot, component);
    }
}
