/*
 * Holds two view references, a ThemeImageView and a FrameLayout, which a subclass passes to the
 * protected constructor; both are stored once in final fields, and no inflate method or bound
 * variable exists here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThemeImageFrameBinding extends ViewDataBinding {
    @NonNull
    public final ThemeImageView themeImage;
    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Both views are stored as given, with no null check.
     */
    protected ThemeImageFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ThemeImageView themeImage, FrameLayout frameContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.themeImage = themeImage;
        this.frameContainer = frameContainer;
    }
}
