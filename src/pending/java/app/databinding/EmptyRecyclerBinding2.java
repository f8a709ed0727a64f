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

/**
 * Views for a recycler screen with an empty/error view, progress bar and texts. It has no bindable
 * variables, so callers set every view directly.
 */
public abstract class EmptyRecyclerBinding2 extends ViewDataBinding {
    @NonNull
    public final MyTextView actionText;
    @NonNull
    public final ThemeImageView backgroundImage;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final EmptyAndErrorView emptyView;
    @NonNull
    public final MyTextView messageText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MyTextView retryText;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView titleText;
    /**
     * Eleven positional views. Five of them are MyTextView, so the argument order must match the
     * generated caller exactly. A swap compiles and binds the wrong text view.
     */
    protected EmptyRecyclerBinding2(Object _bindingComponent, View _root, int _localFieldCount, ThemeImageView backgroundImage, FrameLayout container, MyTextView titleText, MyTextView subtitleText, ConstraintLayout contentLayout, MyTextView messageText, EmptyAndErrorView emptyView, RecyclerView recyclerView, ProgressBar progressBar, MyTextView actionText, MyTextView retryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.backgroundImage = backgroundImage;
        this.container = container;
        this.contentLayout = contentLayout;
        this.emptyView = emptyView;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.retryText = retryText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
