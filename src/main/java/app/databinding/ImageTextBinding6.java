/*
 * Holds an image view, a LinearLayout container and a title text that a subclass passes in from
 * its mapped views. All three are final and marked non-null, and the class has no binding logic of
 * its own.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageTextBinding6 extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 imageView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final MyTextView titleText;

    protected ImageTextBinding6(Object component, View view, int localFieldCount, NTESImageView2 imageView, LinearLayout container, MyTextView titleText) {
        super(component, view, localFieldCount);
        this.imageView = imageView;
        this.container = container;
        this.titleText = titleText;
    }
}
