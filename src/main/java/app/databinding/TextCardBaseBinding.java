/*
 * Holds one final text view reference for a ViewDataBinding subclass; the constructor forwards the
 * binding component, root view and observable-field count to ViewDataBinding before storing the
 * view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TextCardBaseBinding extends ViewDataBinding
{
    @NonNull
    public final MyTextView textView;
    
    protected TextCardBaseBinding(final Object o, final View view, final int n, final MyTextView textView) {
        super(o, view, n);
        this.textView = textView;
    }
}
