/*
 * Holds typed references to an icon-and-name item: the root RelativeLayout, an icon image and a
 * name text.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemIconNameBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final NTESImageView2 iconImage;

    @NonNull
    public final MyTextView nameText;

    protected ItemIconNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout rootLayout, NTESImageView2 iconImage, MyTextView nameText) {
        // The views are kept in public final fields, so callers set the icon and the name directly
        // instead of finding the views by ID.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.nameText = nameText;
    }
}
