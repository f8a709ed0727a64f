/*
 * Declares the views of a layout: a title, a content frame, an action row, count and date texts
 * and a ThemeTextView delete text, plus a bindable CollectionInfoViewModel named noteItem. Callers
 * set that model through the abstract setNoteItem, which a concrete subclass implements, and they
 * use the final view fields directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.collection.managenotes.CollectionInfoViewModel;

public abstract class ManageNotesBinding extends ViewDataBinding {

    /**
     * The field is protected and bindable with no getter in this class, so code in other packages
     * can set the model but cannot read it back through the binding.
     */
    @Bindable
    protected CollectionInfoViewModel noteItem;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final android.widget.FrameLayout contentFrame;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout actionRow;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView countText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView deleteText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView dateText;

    /**
     * titleText, countText and dateText are all MyTextView, so exchanging them in a call compiles
     * but labels the wrong view.
     */
    protected ManageNotesBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 com.netease.newsreader.common.base.view.MyTextView titleText,
                                 android.widget.FrameLayout contentFrame,
                                 com.netease.newsreader.common.base.view.ThemeLinearLayout actionRow,
                                 com.netease.newsreader.common.base.view.MyTextView countText,
                                 com.netease.newsreader.common.base.view.ThemeTextView deleteText,
                                 com.netease.newsreader.common.base.view.MyTextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.actionRow = actionRow;
        this.countText = countText;
        this.deleteText = deleteText;
        this.dateText = dateText;
    }

    public abstract void setNoteItem(@Nullable CollectionInfoViewModel noteItem);

}
