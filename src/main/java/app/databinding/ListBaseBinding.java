/*
 * Defines an abstract base that holds five views of a list layout: container, divider, icon,
 * RecyclerView and empty view. They are public final fields so callers can use them directly. It
 * declares no variables and leaves any binding logic to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ListBaseBinding extends ViewDataBinding  {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final View divider;
    @NonNull
    public final ThemeImageView iconView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View emptyView;

    protected ListBaseBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout container
        , View divider
        , ThemeImageView iconView
        , RecyclerView recyclerView
        , View emptyView
        ) {
        // localFieldCount is passed through unchanged for whatever observable fields a subclass
        // registers.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.divider = divider;
        this.iconView = iconView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}
