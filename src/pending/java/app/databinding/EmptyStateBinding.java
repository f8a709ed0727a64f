package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;

/**
 * Holds ten views for a screen with loading, empty and list states. titleText, hintText and
 * footerText share a type, so their constructor order alone keeps each field on its own view.
 */
public abstract class EmptyStateBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backIcon;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final LoadingButton retryButton;
    /**
     * This is a view, unlike the nested bindings used elsewhere.
     */
    @NonNull
    public final EmptyAndErrorView emptyView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final NTESLottieView loadingAnim;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final StatusBarPlaceHolder statusBar;
    @NonNull
    public final MyTextView footerText;
    @NonNull
    public final FrameLayout container;

    protected EmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView backIcon,
                MyTextView titleText, LoadingButton retryButton, EmptyAndErrorView emptyView,
                RecyclerView recyclerView, NTESLottieView loadingAnim, MyTextView hintText,
                StatusBarPlaceHolder statusBar, MyTextView footerText, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.retryButton = retryButton;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.loadingAnim = loadingAnim;
        this.hintText = hintText;
        this.statusBar = statusBar;
        this.footerText = footerText;
        this.container = container;
    }
}
