/*
 * Stores references to eleven views of one layout, among them a RecyclerView, a ProgressBar, an
 * EmptyAndErrorView, a ConstraintLayout and five MyTextView views. No bindable variables are
 * declared, so code that owns the screen fills the list and switches the loading, empty and error
 * views itself.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class EmptyRecyclerBinding2 extends ViewDataBinding {
    @NonNull
    public final MyTextView nextBtn;
    @NonNull
    public final ThemeImageView actionBarBack;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ConstraintLayout bottomOperationArea;
    @NonNull
    public final EmptyAndErrorView emptyAndErrorView;
    @NonNull
    public final MyTextView downloadBtn;
    @NonNull
    public final ProgressBar loading;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final MyTextView toAlbumBtn;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView actionBarRightBtn;
    /**
     * Parameter order differs from field order, and five parameters share the MyTextView type.
     * Only the caller's argument order ties each field to the right view, and the compiler catches
     * swaps only between different types.
     */
    protected EmptyRecyclerBinding2(Object _bindingComponent, View _root, int _localFieldCount, ThemeImageView actionBarBack, FrameLayout container, MyTextView actionBarRightBtn, MyTextView subtitleText, ConstraintLayout bottomOperationArea, MyTextView downloadBtn, EmptyAndErrorView emptyAndErrorView, RecyclerView list, ProgressBar loading, MyTextView nextBtn, MyTextView toAlbumBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextBtn = nextBtn;
        this.actionBarBack = actionBarBack;
        this.container = container;
        this.bottomOperationArea = bottomOperationArea;
        this.emptyAndErrorView = emptyAndErrorView;
        this.downloadBtn = downloadBtn;
        this.loading = loading;
        this.list = list;
        this.toAlbumBtn = toAlbumBtn;
        this.subtitleText = subtitleText;
        this.actionBarRightBtn = actionBarRightBtn;
    }
}
