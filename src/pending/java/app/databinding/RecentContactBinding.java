package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.sns.ui.select.RecentContactView;

/**
 * Abstract holder for the four views of the recent-contact layout. It has no bindable variables,
 * so subclasses only pass in the views.
 */
public abstract class RecentContactBinding extends ViewDataBinding {
    @NonNull
    public final RecentContactView recentContactView;
    @NonNull
    public final ThemeView titleView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ThemeView removeView;

    /**
     * Several arguments share the ThemeView type, so a swapped order still compiles.
     */
    protected RecentContactBinding(Object _bindingComponent, View _root, int _localFieldCount, RecentContactView recentContactView, ThemeView titleView, LinearLayout container, ThemeView removeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recentContactView = recentContactView;
        this.titleView = titleView;
        this.container = container;
        this.removeView = removeView;
    }
}
