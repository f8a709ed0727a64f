package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Base binding of layout_publish_share: one share target of the publish status bar, its row with
 * an icon and a name.
 */
public abstract class IconTextBinding5 extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final MyTextView textView;

    protected IconTextBinding5(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView iconView, MyTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconView = iconView;
        this.textView = textView;
    }

}
