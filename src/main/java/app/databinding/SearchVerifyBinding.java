/*
 * Holds the nine views of one layout as final fields, filled once by the protected constructor.
 * There are no bindable variables or setters, so callers drive the views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class SearchVerifyBinding extends ViewDataBinding {
    @NonNull
    public final EmptyAndErrorView emptyView;
    @NonNull
    public final FrameLayout frameBottom;
    @NonNull
    public final FrameLayout frameOverlay;
    @NonNull
    public final FrameLayout frameTop;
    @NonNull
    public final NTESImageView2 imageView;
    @NonNull
    public final NTESLottieView lottieView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MyEditText searchEdit;
    @NonNull
    public final VerifySearchItemListView searchList;

    /**
     * Arguments are positional, in an order unlike the fields. frameTop, frameBottom and
     * frameOverlay are all FrameLayout, so swapping them compiles and binds the wrong container.
     * searchEdit2 and searchList2 feed searchEdit and searchList.
     */
    protected SearchVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount, EmptyAndErrorView emptyView, NTESLottieView lottieView, FrameLayout frameTop, NTESImageView2 imageView, MyEditText searchEdit2, VerifySearchItemListView searchList2, FrameLayout frameBottom, RecyclerView recyclerView, FrameLayout frameOverlay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.lottieView = lottieView;
        this.frameTop = frameTop;
        this.imageView = imageView;
        this.searchEdit = searchEdit2;
        this.searchList = searchList2;
        this.frameBottom = frameBottom;
        this.recyclerView = recyclerView;
        this.frameOverlay = frameOverlay;
    }
}
