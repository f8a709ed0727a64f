/*
 * Binds one media item of a record editor: cover and thumbnail images, a media ThemeImageView and
 * a delete FrameLayout, each held in a public final field. Callers create it through the static
 * inflate methods. The three-argument form passes the default binding component to the
 * four-argument form, which inflates the item layout through inflateInternal and returns the
 * binding typed for this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

public abstract class ItemRecordEditMediaBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 coverImage;

    @NonNull
    public final ThemeImageView mediaImage;

    @NonNull
    public final NTESImageView2 thumbImage;

    @NonNull
    public final FrameLayout deleteContainer;

    protected ItemRecordEditMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NTESImageView2 coverImage, ThemeImageView mediaImage, NTESImageView2 thumbImage,
            FrameLayout deleteContainer) {
        // coverImage and thumbImage are both NTESImageView2, so only argument position tells them
        // apart.
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.mediaImage = mediaImage;
        this.thumbImage = thumbImage;
        this.deleteContainer = deleteContainer;
    }

    @NonNull
    public static ItemRecordEditMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Gives the same result as the four-argument call made with DataBindingUtil's default
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRecordEditMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true and a non-null root, the inflated view is added to root. With
        // false, root only supplies the layout parameters.
        return ViewDataBinding.<ItemRecordEditMediaBinding>inflateInternal(inflater, AppLayouts.item_record_edit_media, root, attachToRoot, component);
    }
}
