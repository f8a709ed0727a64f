/*
 * Holds a RecyclerView and two MyTextView fields from one layout as final, non-null references.
 * headerText and footerText share a type, so a subclass passing them to the constructor must keep
 * their order. The class has no inflate helper and no bindable data.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class RecyclerContentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final MyTextView headerText;
    @NonNull
    public final MyTextView footerText;
    protected RecyclerContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerList, MyTextView headerText, MyTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerList = recyclerList;
        this.headerText = headerText;
        this.footerText = footerText;
    }
}
