/*
 * Holds three public views of a loading state (a container frame, a progress bar and a text view)
 * as final fields that a subclass fills after mapping its layout. The local field count goes
 * straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class LoadingStateBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout loadingContainer;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final MyTextView loadingText;

    protected LoadingStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  FrameLayout loadingContainer, ProgressBar loadingProgress, MyTextView loadingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingContainer = loadingContainer;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
    }

}
