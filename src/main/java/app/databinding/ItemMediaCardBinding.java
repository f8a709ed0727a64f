/*
 * Holds typed references to the views of a media card: a root LinearLayout, an icon ImageView,
 * title, summary and tag texts, a flag FrameLayout and an avatar image. A subclass passes them
 * through the protected constructor, which stores each one in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemMediaCardBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView summaryText;

    @NonNull
    public final MyTextView tagText;

    @NonNull
    public final FrameLayout flagContainer;

    @NonNull
    public final NTESImageView2 avatarImage;

    protected ItemMediaCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout root, ImageView iconView, MyTextView titleText, MyTextView summaryText,
            MyTextView tagText, FrameLayout flagContainer, NTESImageView2 avatarImage) {
        // The field root holds the LinearLayout argument. _root, which goes to the base class, is
        // a separate parameter, so the field root is not necessarily the view the binding reports
        // as its root.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.tagText = tagText;
        this.flagContainer = flagContainer;
        this.avatarImage = avatarImage;
    }
}
