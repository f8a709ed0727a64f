package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.atuser.view.PasterAtUserListView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Holds the at-user list, avatar, empty-result text, close icon, divider and edit field. A subclass passes them
 * in from its mapped view slots, and all of them stay fixed after construction.
 */
public abstract class PasterAtUserBinding4 extends ViewDataBinding {
    @NonNull
    public final PasterAtUserListView listView;
    @NonNull
    public final AppCompatImageView avatarImage;
    @NonNull
    public final MyTextView pasterAtUserEmpty;
    @NonNull
    public final AppCompatImageView closeImage;
    @NonNull
    public final View divider;
    @NonNull
    public final MyEditText editText;

    protected PasterAtUserBinding4(Object component, View view, int localFieldCount, PasterAtUserListView listView, AppCompatImageView avatarImage, MyTextView pasterAtUserEmpty, AppCompatImageView closeImage, View divider, MyEditText editText) {
        super(component, view, localFieldCount);
        this.listView = listView;
        this.avatarImage = avatarImage;
        this.pasterAtUserEmpty = pasterAtUserEmpty;
        this.closeImage = closeImage;
        this.divider = divider;
        this.editText = editText;
    }
}
