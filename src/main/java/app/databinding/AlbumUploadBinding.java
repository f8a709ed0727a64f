/*
 * Holds four view references (a container, title and hint texts, and an album upload component) as
 * public final fields that a subclass constructor sets once.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.view.IMAlbumUploadImgComp;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class AlbumUploadBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final IMAlbumUploadImgComp albumUpload;
    protected AlbumUploadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , MyTextView titleText
        , MyTextView hintText
        , IMAlbumUploadImgComp albumUpload
        ) {
            // Root and local field count go to ViewDataBinding first, and the views are assigned
            // afterwards; the NonNull annotations are not checked here.
            super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.hintText = hintText;
        this.albumUpload = albumUpload;
    }

}
