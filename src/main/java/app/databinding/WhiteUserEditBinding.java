/*
 * Declares the views of an edit form, a submit button, an input field, hint, tip and count texts
 * and an avatar, plus a bindable WhiteUserApplyViewModel. The constructor stores the views a
 * subclass has found. Binding the model is left to subclass implementations of setUser.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.hive.whiteuser.WhiteUserApplyViewModel;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class WhiteUserEditBinding extends ViewDataBinding {
    @NonNull
    public final LoadingButton submitButton;
    @NonNull
    public final MyEditText inputEdit;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final MyTextView tipText;
    @NonNull
    public final MyTextView countText;
    @Bindable
    protected WhiteUserApplyViewModel user;
    /**
     * Views are passed by position after the three base arguments, so a subclass must keep this
     * order.
     */
    protected WhiteUserEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LoadingButton submitButton, MyEditText inputEdit, MyTextView hintText,
            NTESImageView2 avatarImage, MyTextView tipText, MyTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.inputEdit = inputEdit;
        this.hintText = hintText;
        this.avatarImage = avatarImage;
        this.tipText = tipText;
        this.countText = countText;
    }
    public abstract void setUser(@Nullable WhiteUserApplyViewModel user);

}
