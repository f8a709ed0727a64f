/*
 * Holds typed references to five views of one layout: a LinearLayout root, nameText and subtitle
 * text views, and avatar and closeIcon image views. A generated subclass finds these views and
 * passes them in. Each is stored once in the constructor after ViewDataBinding receives the
 * binding component, root view and observed-field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class IncludedBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final MyTextView subtitle;

    protected IncludedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout root
        , MyTextView nameText
        , ImageView avatar
        , ImageView closeIcon
        , MyTextView subtitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.nameText = nameText;
        this.avatar = avatar;
        this.closeIcon = closeIcon;
        this.subtitle = subtitle;
    }
}
