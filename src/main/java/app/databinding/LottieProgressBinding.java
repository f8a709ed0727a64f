/*
 * Abstract holder for a progress layout's four views: a title, a subtitle, an animation view and a
 * text progress bar. The constructor assigns each once from references that a subclass has already
 * located.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.ui.TextProgressBar;

public abstract class LottieProgressBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView titleView;
    @NonNull
    public final MyTextView subtitleView;
    @NonNull
    public final NTESLottieView lottieView;
    @NonNull
    public final TextProgressBar progressBar;

    protected LottieProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyTextView titleView
        , MyTextView subtitleView
        , NTESLottieView lottieView
        , TextProgressBar progressBar
        ) {
        // The superclass must be initialized first, and because the fields are final these
        // references cannot be replaced later.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.lottieView = lottieView;
        this.progressBar = progressBar;
    }

}
