/*
 * Gives typed, final references to an ImageView, a LinearLayout row and a MyTextView label from an
 * inflated layout; a subclass supplies them, and callers use the fields directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.LinearLayout contentRow;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView labelText;

    protected ImageRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              android.widget.ImageView iconImage,
                              android.widget.LinearLayout contentRow,
                              com.netease.newsreader.common.base.view.MyTextView labelText) {
        // The three view parameters all have distinct types, so the compiler rejects a reordered
        // call.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.contentRow = contentRow;
        this.labelText = labelText;
    }
}
