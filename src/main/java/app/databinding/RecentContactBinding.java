/*
 * Holds the views of a recent-contact section: a RecentContactView, a select-group-chat
 * LinearLayout and two ThemeView dividers. The protected constructor stores each view once, after
 * forwarding the component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.sns.ui.select.RecentContactView;

public abstract class RecentContactBinding extends ViewDataBinding {
    @NonNull
    public final RecentContactView recentContactView;
    @NonNull
    public final ThemeView recentContactHViewDivider;
    @NonNull
    public final LinearLayout selectGroupChat;
    @NonNull
    public final ThemeView selectGroupDivider;

    /**
     * A subclass must pass the views in field order; no variables or bind helpers exist here.
     */
    protected RecentContactBinding(Object _bindingComponent, View _root, int _localFieldCount, RecentContactView recentContactView, ThemeView recentContactHViewDivider, LinearLayout selectGroupChat, ThemeView selectGroupDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recentContactView = recentContactView;
        this.recentContactHViewDivider = recentContactHViewDivider;
        this.selectGroupChat = selectGroupChat;
        this.selectGroupDivider = selectGroupDivider;
    }
}
