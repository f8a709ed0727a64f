/*
 * Holds a header ThemeFrameLayout, three ThemeLinearLayout rows and a RecyclerView, plus two
 * bindable boxed values, expanded and count. Subclasses implement the setters, and the getters
 * return the fields as they currently stand.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ThemeListBinding2 extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeFrameLayout headerFrame;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout topRow;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout bottomRow;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout footerRow;
    /**
     * Both values are boxed types, so null is a valid state distinct from false or zero; unboxing
     * a null result of getExpanded or getCount throws NullPointerException.
     */
    @Bindable
    protected Boolean expanded;
    @Bindable
    protected Integer count;

    /**
     * topRow, bottomRow and footerRow share ThemeLinearLayout, so swapping them in a call compiles
     * but mixes up the rows.
     */
    protected ThemeListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                com.netease.newsreader.common.base.view.ThemeFrameLayout headerFrame,
                                com.netease.newsreader.common.base.view.ThemeLinearLayout topRow,
                                androidx.recyclerview.widget.RecyclerView listView,
                                com.netease.newsreader.common.base.view.ThemeLinearLayout bottomRow,
                                com.netease.newsreader.common.base.view.ThemeLinearLayout footerRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerFrame = headerFrame;
        this.topRow = topRow;
        this.listView = listView;
        this.bottomRow = bottomRow;
        this.footerRow = footerRow;
    }

    public abstract void setExpanded(@Nullable Boolean expanded);

    public abstract void setCount(@Nullable Integer count);

    @Nullable
    public Boolean getExpanded() {
        // Returns null until a value has been written, because the field has no initializer.
        return expanded;
    }

    @Nullable
    public Integer getCount() {
        return count;
    }
}
