/*
 * Holds the views of a create form and one bindable ScoreObjCreateVM. The views are title, cancel
 * and confirm texts, a scroll container, a content frame, name and description inputs, a tags
 * container, tip, count and hint views, an avatar image and a ScoreObjSearchItemListView. The view
 * model is handed in through setViewModel, which a concrete subclass implements, and read back
 * with getViewModel, which returns null until it is set. There is no inflate method, so instances
 * come from the data binding library for the matching layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.view.NEScrollView;
import com.netease.community.modules.scoreobj.create.ScoreObjCreateVM;
import com.netease.community.modules.scoreobj.create.search.ScoreObjSearchItemListView;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ScoreObjCreateBinding extends ViewDataBinding {
    @Bindable
    protected ScoreObjCreateVM viewModel;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final NEScrollView scrollContainer;
    @NonNull
    public final MyTextView cancelText;
    @NonNull
    public final MyTextView confirmText;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final MyEditText nameInput;
    @NonNull
    public final MyTextView nameLabel;
    @NonNull
    public final MyEditText descInput;
    @NonNull
    public final ThemeLinearLayout tagsContainer;
    @NonNull
    public final ImageTextView tipView;
    @NonNull
    public final MyTextView countText;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final ScoreObjSearchItemListView searchList;
    /**
     * The fourteen view arguments are assigned in order, and many share MyTextView or MyEditText.
     * The order of titleText, cancelText, confirmText, nameLabel, countText and hintText, and of
     * nameInput and descInput, must therefore match the call exactly.
     */
    protected ScoreObjCreateBinding(Object bindingComponent, View root, int localFieldCount,
            MyTextView titleText, NEScrollView scrollContainer, MyTextView cancelText,
            MyTextView confirmText, FrameLayout contentContainer, MyEditText nameInput,
            MyTextView nameLabel, MyEditText descInput, ThemeLinearLayout tagsContainer,
            ImageTextView tipView, MyTextView countText, MyTextView hintText,
            NTESImageView2 avatarImage, ScoreObjSearchItemListView searchList) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.scrollContainer = scrollContainer;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.contentContainer = contentContainer;
        this.nameInput = nameInput;
        this.nameLabel = nameLabel;
        this.descInput = descInput;
        this.tagsContainer = tagsContainer;
        this.tipView = tipView;
        this.countText = countText;
        this.hintText = hintText;
        this.avatarImage = avatarImage;
        this.searchList = searchList;
    }

    public abstract void setViewModel(@Nullable ScoreObjCreateVM viewModel);

    @Nullable
    public ScoreObjCreateVM getViewModel() {
        return viewModel;
    }
}
