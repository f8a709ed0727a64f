/*
 * Holds the view references of a search fragment: a search input, hint and title texts, a result
 * RecyclerView, an empty-state frame, a touch layout, left, right and root frames, content and
 * bottom containers, two images, a divider and a view stub. One bindable value, a SearchViewModel2
 * in mSearchParams, is set through the abstract setSearchParams that a subclass implements. No
 * getter or inflate method is declared here, so the binding is built by a subclass and the model
 * is read from the field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.base.search.SearchViewModel2;
import com.netease.community.view.TouchLayout;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class SearchFragmentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout emptyContainer;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final TouchLayout touchLayout;
    /**
     * The stubbed layout is reached through this proxy, and its views do not exist until the stub
     * is inflated.
     */
    @NonNull
    public final ViewStubProxy stubHolder;
    @NonNull
    public final RecyclerView resultList;
    @NonNull
    public final View divider;
    @NonNull
    public final MyEditText searchInput;
    @NonNull
    public final LinearLayout bottomContainer;
    @NonNull
    public final FrameLayout leftContainer;
    @NonNull
    public final NTESImageView2 closeImage;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final FrameLayout rightContainer;
    @NonNull
    public final FrameLayout rootContainer;
    @NonNull
    public final LinearLayout contentContainer;
    /**
     * Protected and null at first; it gets a value only through the subclass's setSearchParams.
     */
    @Bindable
	protected SearchViewModel2 mSearchParams;

    /**
     * Fifteen views are stored as passed, after the base class gets the component, root and local
     * field count. The parameter order must match the subclass call, since several arguments share
     * a type and a swap would not fail to compile.
     */
    protected SearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout emptyContainer, MyTextView hintText, NTESImageView2 avatarImage,
            TouchLayout touchLayout, ViewStubProxy stubHolder, RecyclerView resultList, View divider,
            MyEditText searchInput, LinearLayout bottomContainer, FrameLayout leftContainer,
            NTESImageView2 closeImage, MyTextView titleText, FrameLayout rightContainer,
            FrameLayout rootContainer, LinearLayout contentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyContainer = emptyContainer;
        this.hintText = hintText;
        this.avatarImage = avatarImage;
        this.touchLayout = touchLayout;
        this.stubHolder = stubHolder;
        this.resultList = resultList;
        this.divider = divider;
        this.searchInput = searchInput;
        this.bottomContainer = bottomContainer;
        this.leftContainer = leftContainer;
        this.closeImage = closeImage;
        this.titleText = titleText;
        this.rightContainer = rightContainer;
        this.rootContainer = rootContainer;
        this.contentContainer = contentContainer;
    }

    /**
     * Nullable by its annotation; the body that stores the model lives in the subclass.
     */
    public abstract void setSearchParams(@Nullable SearchViewModel2 searchParams);
}
