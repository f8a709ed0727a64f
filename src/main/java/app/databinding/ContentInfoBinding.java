/*
 * Binds a layout with one divider view to four bindable values: a ContentInfo, a text string, and
 * selected and checked flags. The setters are abstract, so the concrete subclass decides how each
 * value reaches the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.ContentInfo;

public abstract class ContentInfoBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @Bindable
    protected ContentInfo mContentInfo;
    @Bindable
    protected String mText;
    /**
     * mSelected and mChecked start as false. Only mChecked has a getter, and no setter for it is
     * declared here.
     */
    @Bindable
    protected boolean mSelected;
    @Bindable
    protected boolean mChecked;
    protected ContentInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
    }
    public abstract void setSelected(boolean Selected);
    public abstract void setContentInfo(@Nullable ContentInfo ContentInfo);
    @Nullable
    public ContentInfo getContentInfo() {
        return mContentInfo;
    }
    public abstract void setText(@Nullable String Text);
    public boolean isChecked() {
        return mChecked;
    }
}
