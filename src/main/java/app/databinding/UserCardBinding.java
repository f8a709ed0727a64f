/*
 * abstract binding that holds a user card's avatar image, name and description texts and the
 * enclosing relative layout. A subclass finds these views and passes them to the constructor,
 * which stores them in public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class UserCardBinding extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 avatarView;

    @NonNull
    public final MyTextView nameView;

    @NonNull
    public final MyTextView descView;

    @NonNull
    public final RelativeLayout container;

    /**
     * the first three arguments go to ViewDataBinding unchanged.
     */
    protected UserCardBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 avatarView, MyTextView nameView, MyTextView descView, RelativeLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.descView = descView;
        this.container = container;
    }
}
