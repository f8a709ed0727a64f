/*
 * Defines an abstract base for an entry layout with a title, an avatar and a subtitle. It exposes
 * the three views as public final fields, so callers reach them without lookups. Subclasses decide
 * how an EmptyAndErrorBean set through setEntry is held in mEntry and applied to the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class EntryBaseBinding extends ViewDataBinding  {

    @Bindable
    protected EmptyAndErrorBean mEntry;

    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final MyTextView subtitleText;

    protected EntryBaseBinding(Object bindingComponent, View root, int localFieldCount
        , MyTextView titleText
        , NTESImageView2 avatarImage
        , MyTextView subtitleText
        ) {
        // localFieldCount tells ViewDataBinding how many observable fields a subclass may
        // register.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
    }

    public abstract void setEntry(@Nullable EmptyAndErrorBean Entry);
}
