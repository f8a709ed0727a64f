/*
 * Holds direct references to the views of a screen built around a RecyclerView list, with an edit
 * field, image views, a loading animation and an empty/error view. A concrete subclass finds these
 * views and passes them to the protected constructor. That constructor hands the component, root
 * and observable-field count to ViewDataBinding, then stores each view in a final field. Callers
 * can reach the views without any lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ChatListBinding3 extends ViewDataBinding {

    @NonNull
    public final EmptyAndErrorView emptyView;

    @NonNull
    public final NTESLottieView loadingView;

    @NonNull
    public final NTESImageView2 backgroundView;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final NTESImageView2 headerImage;

    @NonNull
    public final MyEditText inputView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StatusBarPlaceHolder statusBarPlaceholder;

    /**
     * The parameters are positional. The two NTESImageView2 arguments share a type, so swapping
     * backgroundView and headerImage would compile but wire each field to the other view.
     */
    protected ChatListBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyAndErrorView emptyView, NTESLottieView loadingView
        , NTESImageView2 backgroundView, ImageView closeIcon, NTESImageView2 headerImage
        , MyEditText inputView, RecyclerView recyclerView, StatusBarPlaceHolder statusBarPlaceholder) {
        // _localFieldCount sets how many observable fields ViewDataBinding can watch for this
        // binding. The view fields below are plain references and take no part in that tracking.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.backgroundView = backgroundView;
        this.closeIcon = closeIcon;
        this.headerImage = headerImage;
        this.inputView = inputView;
        this.recyclerView = recyclerView;
        this.statusBarPlaceholder = statusBarPlaceholder;
    }
}
