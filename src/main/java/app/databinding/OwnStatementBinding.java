/*
 * Holds references to the views of an own-statement screen: top and bottom containers, title,
 * subtitle, body and footer texts, an icon, an avatar and a RecyclerView list. It also carries an
 * OwnStatementFragment in the bindable field mOwnStatementFragment. Neither a setter nor an
 * inflate method is declared here, so a subclass builds the binding and fills that field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.publishnew.advanced.OwnStatementFragment;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class OwnStatementBinding extends ViewDataBinding {
    @NonNull
    public final ThemeImageView iconImage;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final MyTextView bodyText;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final ThemeLinearLayout bottomContainer;
    @NonNull
    public final ThemeLinearLayout topContainer;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final MyTextView footerText;
    /**
     * Null until a subclass assigns it; being protected, it is reachable from subclasses and from
     * this package.
     */
    @Bindable
	protected OwnStatementFragment mOwnStatementFragment;

    /**
     * Stores each view in its field; nothing here sets an adapter or layout manager on the list.
     */
    protected OwnStatementBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ThemeImageView iconImage, NTESImageView2 avatarImage, MyTextView bodyText,
            MyTextView subtitleText, ThemeLinearLayout bottomContainer, ThemeLinearLayout topContainer,
            MyTextView titleText, RecyclerView listView,
            MyTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.bodyText = bodyText;
        this.subtitleText = subtitleText;
        this.bottomContainer = bottomContainer;
        this.topContainer = topContainer;
        this.titleText = titleText;
        this.listView = listView;
        this.footerText = footerText;
    }
}
