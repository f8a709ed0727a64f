/*
 * Holds a fold text view and seven plain text views from one layout, so code can set their content
 * without looking views up. The class keeps no data of its own. A subclass locates the eight views
 * and must pass them in the constructor's parameter order. All but the first share the MyTextView
 * type, so a swapped pair would still compile.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class FoldContentBinding extends ViewDataBinding {
    @NonNull
    public final FoldTextView foldText;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView summaryText;
    @NonNull
    public final MyTextView extraText;
    @NonNull
    public final MyTextView footerText;
    @NonNull
    public final MyTextView actionText;
    @NonNull
    public final MyTextView badgeText;
    protected FoldContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FoldTextView foldText, MyTextView titleText, MyTextView subtitleText,
        MyTextView summaryText, MyTextView extraText, MyTextView footerText,
        MyTextView actionText, MyTextView badgeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.foldText = foldText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.extraText = extraText;
        this.footerText = footerText;
        this.actionText = actionText;
        this.badgeText = badgeText;
    }
}
