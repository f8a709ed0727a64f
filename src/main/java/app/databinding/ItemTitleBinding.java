/*
 * Abstract binding base for a title row: it holds the row's container layout, icon image view and
 * title text view as public final fields that a concrete subclass supplies once through the
 * protected constructor, leaving variables and rebinding to that subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemTitleBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final NTESImageView2 iconImage;
    @NonNull
    public final MyTextView titleText;

    protected ItemTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , NTESImageView2 iconImage
        , MyTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
}
