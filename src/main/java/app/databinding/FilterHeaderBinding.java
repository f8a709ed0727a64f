/*
 * Pairs a single title text view with two bindable values, a FilterHeaderInfo and a keyword
 * string, which are set through abstract setters that a concrete subclass implements. The getters
 * return the last stored values and give null before the setters run. There is no inflate method,
 * so instances are created elsewhere by the data binding library.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo;
import com.netease.newsreader.common.base.view.ThemeTextView;

public abstract class FilterHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ThemeTextView titleText;
    @Bindable
    protected FilterHeaderInfo filterHeader;
    @Bindable
    protected String keyword;
    @Bindable
    protected boolean selected;
    protected FilterHeaderBinding(Object bindingComponent, View root, int localFieldCount,
            ThemeTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
    }

    public FilterHeaderInfo getFilterHeader() {
        return filterHeader;
    }

    public String getKeyword() {
        return keyword;
    }

    public abstract void setFilterHeader(@Nullable FilterHeaderInfo filterHeader);

    public abstract void setKeyword(@Nullable String keyword);

}
