/*
 * Holds a RecyclerView, a ThemeImageView, three MyTextView fields and a ThemeTextView from one
 * layout, each fixed at construction.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThemeListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ThemeImageView imageView;

    @NonNull
    public final MyTextView textOne;

    @NonNull
    public final MyTextView textThree;

    @NonNull
    public final MyTextView textTwo;

    @NonNull
    public final ThemeTextView themeText;

    /**
     * textOne, textTwo and textThree are adjacent and share a type, so their positions must match
     * the intended views exactly, because a swap still compiles. themeText comes last and is
     * declared with its own type.
     */
    protected ThemeListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, ThemeImageView imageView, MyTextView textOne, MyTextView textTwo, MyTextView textThree, ThemeTextView themeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.themeText = themeText;
    }

}
