/*
 * Exposes the avatar, name, time and divider views of a user info item as final fields set once at
 * construction. A subclass supplies the located views, and ViewDataBinding receives the binding
 * component, root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final MyTextView timeText;
    @NonNull
    public final View divider;
    protected ItemUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NTESImageView2 avatarImage, MyTextView nameText, MyTextView timeText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.timeText = timeText;
        this.divider = divider;
    }

}
