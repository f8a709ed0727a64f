/*
 * Holds two themed text views and a themed image view as public final fields. Subclasses supply
 * them, with the observable field count, through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThemeTextPairBinding extends ViewDataBinding {

    @NonNull
    public final ThemeTextView firstText;
    @NonNull
    public final ThemeTextView secondText;
    @NonNull
    public final ThemeImageView imageView;

    protected ThemeTextPairBinding(Object bindingComponent, View root, int localFieldCount,
        ThemeTextView firstText, ThemeTextView secondText, ThemeImageView imageView) {
        // localFieldCount is the number of observable local fields the base class tracks.
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.imageView = imageView;
    }
}
