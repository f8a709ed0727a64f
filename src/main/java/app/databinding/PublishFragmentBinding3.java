/*
 * Holds the views of a group-album publish form: cancel and confirm text, a content input, a media
 * grid, a count text and a container frame. It also holds one bindable view model. A concrete
 * subclass supplies the setter that stores the model and pushes its values into these views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.publish.fragment.GroupAlbumPublishViewModel;
import com.netease.newsreader.chat.album.publish.gridview.GroupMediaPublishGridView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class PublishFragmentBinding3 extends ViewDataBinding {
    @NonNull
    public final MyTextView cancelText;

    @NonNull
    public final MyTextView confirmText;

    @NonNull
    public final MyEditText contentInput;

    @NonNull
    public final GroupMediaPublishGridView mediaGrid;

    @NonNull
    public final MyTextView countText;

    @NonNull
    public final FrameLayout container;

    /**
     * Protected so the subclass implementation of setPublishInfo can assign it; this class has no
     * getter for it.
     */
    @Bindable
    protected GroupAlbumPublishViewModel publishInfo;

    /**
     * Only stores the resolved views; the local-field count goes to the base class.
     */
    protected PublishFragmentBinding3(Object _bindingComponent, View _root, int _localFieldCount, MyTextView cancelText, MyTextView confirmText, MyEditText contentInput, GroupMediaPublishGridView mediaGrid, MyTextView countText, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.contentInput = contentInput;
        this.mediaGrid = mediaGrid;
        this.countText = countText;
        this.container = container;
    }

    /**
     * Null is permitted; the subclass decides what the views show in that case.
     */
    public abstract void setPublishInfo(@Nullable GroupAlbumPublishViewModel publishInfo);
}
