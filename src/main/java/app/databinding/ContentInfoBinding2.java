/*
 * Holds one title text view plus three bindable values: a ContentInfo, a string and a selection
 * flag. The getters read the stored text and contentInfo directly. Their setters are abstract, so
 * a subclass decides how a new value is stored and rebound.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.ContentInfo;
import com.netease.newsreader.common.base.view.ThemeTextView;

public abstract class ContentInfoBinding2 extends ViewDataBinding {
    @NonNull
    public final ThemeTextView titleView;
    @Bindable
    protected ContentInfo contentInfo;
    @Bindable
    protected String text;
    @Bindable
    protected boolean selected;
    protected ContentInfoBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ThemeTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

    public String getText() {
        return text;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }
    /**
     * Both setters accept null.
     */
    public abstract void setText(@Nullable String text);
    public abstract void setContentInfo(@Nullable ContentInfo contentInfo);
}
