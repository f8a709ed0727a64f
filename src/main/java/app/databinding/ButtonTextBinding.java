/*
 * Holds typed references to a Button and two MyTextView views from one inflated layout. No
 * bindable variables are declared, so callers set text and listeners on these fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ButtonTextBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView titleText;
    /**
     * Arguments are positional, and subtitleText and titleText share a type, so swapping them at a
     * call site still compiles.
     */
    protected ButtonTextBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, MyTextView subtitleText, MyTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
