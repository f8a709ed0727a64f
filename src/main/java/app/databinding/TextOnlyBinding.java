/*
 * Wraps a layout whose only referenced view is one MyTextView; callers reach it through titleText,
 * and nothing is bindable.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TextOnlyBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;
    protected TextOnlyBinding(Object bindingComponent, View root, int localFieldCount,
            MyTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }

}
