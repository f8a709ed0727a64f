/*
 * Declares the views of a ScoreObj search page, including its search field, result list, empty tip
 * and several frame containers, along with a bindable PublishScoreObjViewModel. The fields are set
 * once by the constructor from views a subclass has found. How the view model reaches the views is
 * up to the subclass's setScoreObj.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.scoreobj.PublishScoreObjViewModel;
import com.netease.community.modules.publishnew.scoreobj.SearchScoreObjItemListView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ScoreObjSearchBinding extends ViewDataBinding {
    @Bindable
    protected PublishScoreObjViewModel scoreObj;
    @NonNull
    public final NTESImageView2 backIcon;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView cancelText;
    @NonNull
    public final FrameLayout searchLayout;
    @NonNull
    public final MyEditText searchEdit;
    @NonNull
    public final SearchScoreObjItemListView itemList;
    @NonNull
    public final NTESImageView2 cleanIcon;
    @NonNull
    public final MyTextView emptyTip;
    @NonNull
    public final FrameLayout bottomLayout;
    /**
     * Ten views arrive by position after the three base arguments, so a subclass must keep this
     * exact order.
     */
    protected ScoreObjSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NTESImageView2 backIcon, FrameLayout contentLayout, MyTextView titleText,
            MyTextView cancelText, FrameLayout searchLayout, MyEditText searchEdit,
            SearchScoreObjItemListView itemList, NTESImageView2 cleanIcon, MyTextView emptyTip,
            FrameLayout bottomLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.cancelText = cancelText;
        this.searchLayout = searchLayout;
        this.searchEdit = searchEdit;
        this.itemList = itemList;
        this.cleanIcon = cleanIcon;
        this.emptyTip = emptyTip;
        this.bottomLayout = bottomLayout;
    }
    public abstract void setScoreObj(@Nullable PublishScoreObjViewModel scoreObj);

}
