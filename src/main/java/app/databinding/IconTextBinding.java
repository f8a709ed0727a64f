/*
 * Holds references to a container, an icon image, an arrow icon and a label, supplied by a
 * subclass through the constructor, so callers can reach those four views directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class IconTextBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 iconImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView arrowIcon;
    @NonNull
    public final android.widget.LinearLayout containerLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView labelText;

    /**
     * The container comes first among the parameters but is third among the fields, so subclasses
     * must follow this parameter order.
     */
    protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout containerLayout, com.netease.newsreader.common.base.view.image.NTESImageView2 iconImage, androidx.appcompat.widget.AppCompatImageView arrowIcon, com.netease.newsreader.common.base.view.ThemeTextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.arrowIcon = arrowIcon;
        this.containerLayout = containerLayout;
        this.labelText = labelText;
    }

}
