/*
 * abstract binding for a search form with a header text, keyword and search edit fields, a loading
 * submit button, a count text, a content layout and a loading container. A concrete subclass finds
 * the views and passes them to the constructor, which stores them in public final fields that
 * callers read directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class SearchFormBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView headerText;

    @NonNull
    public final MyEditText keywordField;

    @NonNull
    public final MyEditText searchField;

    @NonNull
    public final LoadingButton submitButton;

    @NonNull
    public final MyTextView countText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout loadingContainer;

    /**
     * the three leading arguments go to ViewDataBinding unchanged, and the seven views follow in
     * field order.
     */
    protected SearchFormBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView headerText, MyEditText keywordField, MyEditText searchField, LoadingButton submitButton, MyTextView countText, LinearLayout contentLayout, FrameLayout loadingContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.keywordField = keywordField;
        this.searchField = searchField;
        this.submitButton = submitButton;
        this.countText = countText;
        this.contentLayout = contentLayout;
        this.loadingContainer = loadingContainer;
    }
}
