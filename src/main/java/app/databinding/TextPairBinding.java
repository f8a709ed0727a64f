/*
 * An abstract binding base holding a subtitle and a title text view. Subclasses pass these into
 * the constructor in that order, after the root view and the local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TextPairBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView titleText;

    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyTextView subtitleText
        , MyTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

}
