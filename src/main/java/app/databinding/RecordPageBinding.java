/*
 * Holds the views of a record page as final fields: a RecyclerView, a title, a theme image and
 * frame, and five nested bindings for included sections. It also keeps a bindable CardListState
 * page. The page is written through the abstract setPage, which a subclass implements, and read
 * back through getPage.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.record.page.CardListState;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class RecordPageBinding extends ViewDataBinding {

    @NonNull
    public final ItemMediaCardBinding sectionFive;

    @Bindable
    protected CardListState mPage;

    @NonNull
    public final LottieStateBinding sectionFour;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Each section field is the binding of an included layout, so its views are reached as that
     * binding's own fields rather than through this class.
     */
    @NonNull
    public final ImageRowBinding sectionOneBinding;

    @NonNull
    public final ThemeFrameLayout themeFrame;

    @NonNull
    public final ThemeImageView themeImage;

    @NonNull
    public final MyTextView title;

    @NonNull
    public final TitleContainerBinding sectionTwoBinding;

    @NonNull
    public final LottieLoadingBinding2 sectionThreeBinding;

    /**
     * Sections are passed One to Five after themeFrame, with title last.
     */
    protected RecordPageBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, ThemeImageView themeImage, ThemeFrameLayout themeFrame, ImageRowBinding sectionOneBinding, TitleContainerBinding sectionTwoBinding, LottieLoadingBinding2 sectionThreeBinding, LottieStateBinding sectionFour, ItemMediaCardBinding sectionFive, MyTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.themeImage = themeImage;
        this.themeFrame = themeFrame;
        this.sectionOneBinding = sectionOneBinding;
        this.sectionTwoBinding = sectionTwoBinding;
        this.sectionThreeBinding = sectionThreeBinding;
        this.sectionFour = sectionFour;
        this.sectionFive = sectionFive;
        this.title = title;
    }

    public abstract void setPage(@Nullable CardListState page);

    /**
     * Returns mPage as it stands, which is null until a subclass stores a page in it.
     */
    @Nullable
    public CardListState getPage() {
        return mPage;
    }
}
