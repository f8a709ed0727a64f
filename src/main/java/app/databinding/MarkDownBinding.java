/*
 * Exposes three views of one layout: a MaxWidthFrameLayout container, a MarkDownView and a
 * FoldTextView. There are no bindable variables, so the owner fills these views directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView;
import com.netease.newsreader.chat.session.basic.view.markdown.MaxWidthFrameLayout;
import com.netease.newsreader.common.base.view.FoldTextView;

public abstract class MarkDownBinding extends ViewDataBinding {
    @NonNull
    public final FoldTextView foldText;
    @NonNull
    public final MarkDownView markdownView;
    @NonNull
    public final MaxWidthFrameLayout markdownContainer;
    /**
     * ViewDataBinding's constructor runs first, so these final fields are still unassigned while
     * it executes.
     */
    protected MarkDownBinding(Object _bindingComponent, View _root, int _localFieldCount, MaxWidthFrameLayout markdownContainer, MarkDownView markdownView, FoldTextView foldText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.foldText = foldText;
        this.markdownContainer = markdownContainer;
        this.markdownView = markdownView;
    }
}
