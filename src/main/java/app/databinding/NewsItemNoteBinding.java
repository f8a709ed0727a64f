/*
 * Holds the views of a news item card with a note component, plus three bindable variables: the
 * NewsItemBean and two visibility flags. Each variable has an abstract setter. The subclass that
 * implements those setters stores the values and refreshes the views; this class only keeps the
 * six views given to its constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.collection.detail.view.CollectionNoteComp;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;

public abstract class NewsItemNoteBinding extends ViewDataBinding {
    @NonNull
    public final CollectionNoteComp noteComp;
    @NonNull
    public final ThemeFrameLayout frame;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final RelativeLayout rightLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final FrameLayout container;
    @Bindable
    protected NewsItemBean newsItem;
    /**
     * Both flags hold the Java default false until setShowNote or setShowFooter assigns them.
     */
    @Bindable
    protected boolean showNote;
    @Bindable
    protected boolean showFooter;

    /**
     * leftLayout and bottomLayout are both LinearLayout, so only their constructor positions keep
     * them apart; a swapped call still compiles.
     */
    protected NewsItemNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
                CollectionNoteComp noteComp, ThemeFrameLayout frame, LinearLayout leftLayout,
                RelativeLayout rightLayout, LinearLayout bottomLayout, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noteComp = noteComp;
        this.frame = frame;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.bottomLayout = bottomLayout;
        this.container = container;
    }

    public abstract void setNewsItem(@Nullable NewsItemBean newsItem);

    public abstract void setShowNote(boolean showNote);

    public abstract void setShowFooter(boolean showFooter);
}
