package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Base for the info item binding. It holds five views, four of them text views set by position.
 */
public abstract class InfoItemBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView titleView;

    @NonNull
    public final MyTextView subtitleView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MyTextView leftView;

    @NonNull
    public final MyTextView rightView;

    /**
     * Four parameters share MyTextView, so the compiler cannot catch a misordered call.
     */
    protected InfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyTextView titleView, MyTextView subtitleView, LinearLayout container
        , MyTextView leftView, MyTextView rightView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.container = container;
        this.leftView = leftView;
        this.rightView = rightView;
    }
}
