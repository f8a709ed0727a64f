/*
 * Holds typed references to the views of a form with title and content inputs, their counters, a
 * cover image area, publish text and a close icon. The class is abstract: a subclass supplies the
 * views through the constructor and implements setCollectionInfo. setCollectionInfo delivers a
 * CreateCollectionVM into the bindable collectionInfo field. The constructor assigns every view
 * exactly once, so the references cannot change after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.collection.create.CreateCollectionVM;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class CollectionCreateBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView addCoverText;

    @NonNull
    public final FrameLayout coverContainer;

    @NonNull
    public final NTESImageView2 coverImage;

    @NonNull
    public final MyTextView contentCounter;

    @NonNull
    public final MyEditText contentInput;

    @NonNull
    public final ThemeImageView closeIcon;

    @NonNull
    public final MyTextView hintText;

    @NonNull
    public final ThemeLinearLayout optionContainer;

    @NonNull
    public final MyTextView publishText;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final MyTextView titleCounter;

    @NonNull
    public final MyEditText titleInput;

    @NonNull
    public final MyTextView titleText;

    @Bindable
    protected CreateCollectionVM collectionInfo;

    /**
     * The parameter order differs from the field order: titleText comes first and addCoverText
     * last. A subclass must pass the views in this parameter order, and the close_icon parameter
     * is stored in closeIcon.
     */
    protected CollectionCreateBinding(Object bindingComponent, View view, int localFieldCount, MyTextView titleText, ThemeImageView close_icon, MyTextView publishText, MyEditText titleInput, MyTextView titleCounter, MyEditText contentInput, MyTextView contentCounter, MyTextView hintText, ThemeLinearLayout optionContainer, FrameLayout coverContainer, NTESImageView2 coverImage, NestedScrollView scrollContainer, MyTextView addCoverText) {
        super(bindingComponent, view, localFieldCount);
        this.addCoverText = addCoverText;
        this.coverContainer = coverContainer;
        this.coverImage = coverImage;
        this.contentCounter = contentCounter;
        this.contentInput = contentInput;
        this.closeIcon = close_icon;
        this.hintText = hintText;
        this.optionContainer = optionContainer;
        this.publishText = publishText;
        this.scrollContainer = scrollContainer;
        this.titleCounter = titleCounter;
        this.titleInput = titleInput;
        this.titleText = titleText;
    }

    /**
     * Takes a nullable model, so an implementation must accept null, for example when the form is
     * cleared.
     */
    public abstract void setCollectionInfo(@Nullable CreateCollectionVM collectionInfo);
}
