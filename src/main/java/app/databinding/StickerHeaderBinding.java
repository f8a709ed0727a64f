/*
 * Abstract binding base for a sticker header: it holds four views and three bindable variables.
 * Only stickerHeaderInfo has an abstract setter, which a subclass implements; title and selected
 * have getters only. No inflate helpers are declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.sticker.bean.StickerHeaderInfo;
import com.netease.newsreader.common.base.view.ImageTextView;

public abstract class StickerHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageTextView titleView;
    @NonNull
    public final FrameLayout titleBackground;
    @NonNull
    public final ImageTextView iconView;
    @NonNull
    public final FrameLayout markFriendLayout;
    // variables
    @Bindable
    protected StickerHeaderInfo stickerHeaderInfo;
    @Bindable
    protected String title;
    @Bindable
    protected boolean selected;

    protected StickerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageTextView titleView
        , FrameLayout titleBackground
        , ImageTextView iconView
        , FrameLayout markFriendLayout
    ) {
        // Views are assigned in parameter order; there are two ImageTextView and two FrameLayout
        // parameters, so a swapped pair still compiles.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.titleBackground = titleBackground;
        this.iconView = iconView;
        this.markFriendLayout = markFriendLayout;
    }
    /**
     * The subclass setter stores the value and controls how the change is rebound.
     */
    public abstract void setStickerHeaderInfo(@Nullable StickerHeaderInfo stickerHeaderInfo);

    @Nullable
    public StickerHeaderInfo getStickerHeaderInfo() {
        // Returns the last value stored, or null before any set.
        return stickerHeaderInfo;
    }

    @Nullable
    public String getTitle() {
        // Nothing here assigns title, so this returns null unless a subclass sets it.
        return title;
    }

    public boolean getSelected() {
        // Returns false until a subclass assigns selected.
        return selected;
    }
}
