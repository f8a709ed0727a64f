/*
 * Holds final references to two text views and two theme icons for a ViewDataBinding subclass to
 * bind. The constructor forwards the binding component, root view and observable-field count, then
 * stores the views in parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThemeCardBaseBinding extends ViewDataBinding
{
    @NonNull
    public final MyTextView actionText;
    @NonNull
    public final ThemeImageView leftIcon;
    @NonNull
    public final ThemeImageView rightIcon;
    @NonNull
    public final MyTextView titleText;
    
    /**
     * leftIcon and rightIcon share a type, so passing them in the wrong order still compiles but
     * swaps the icons.
     */
    protected ThemeCardBaseBinding(final Object o, final View view, final int n, final MyTextView titleText, final ThemeImageView leftIcon, final ThemeImageView rightIcon, final MyTextView actionText) {
        super(o, view, n);
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.actionText = actionText;
    }
}
