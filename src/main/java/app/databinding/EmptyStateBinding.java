/*
 * Gives a screen with a top bar, back button, sortable list and bottom actions one final field per
 * view. The protected constructor first lets ViewDataBinding record the binding component, root
 * view and local field count, then assigns the views in declaration order. This class holds no
 * logic to switch between the loading indicator, the empty or error layout and the list; it only
 * exposes them.
 */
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
 * Holds ten views for a screen with loading, empty and list states. bottomBtn, sortBtn and
 * title share a type, so their constructor order alone keeps each field on its own view.
 */
public abstract class EmptyStateBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backBtn;
    @NonNull
    public final MyTextView bottomBtn;
    @NonNull
    public final LoadingButton doneBtn;
    @NonNull
    public final EmptyAndErrorView errorEmptyLayout;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final NTESLottieView loadingProgressbar;
    @NonNull
    public final MyTextView sortBtn;
    @NonNull
    public final StatusBarPlaceHolder statusBarPlaceHolder;
    @NonNull
    public final MyTextView title;
    @NonNull
    public final FrameLayout topBar;

    protected EmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView backBtn,
                MyTextView bottomBtn, LoadingButton doneBtn, EmptyAndErrorView errorEmptyLayout,
                RecyclerView list, NTESLottieView loadingProgressbar, MyTextView sortBtn,
                StatusBarPlaceHolder statusBarPlaceHolder, MyTextView title, FrameLayout topBar) {
        // The superclass call must come first, since Java allows no use of this before it, and
        // ViewDataBinding keeps the root view and binding component it receives here.
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.bottomBtn = bottomBtn;
        this.doneBtn = doneBtn;
        this.errorEmptyLayout = errorEmptyLayout;
        this.list = list;
        this.loadingProgressbar = loadingProgressbar;
        this.sortBtn = sortBtn;
        this.statusBarPlaceHolder = statusBarPlaceHolder;
        this.title = title;
        this.topBar = topBar;
    }
}
