/*
 * Declares the view references shared by the bindings of a search layout: twenty-two public final
 * fields, one per view, set only by the protected constructor. The class is abstract and adds no
 * binding logic. A subclass must pass the views in and implement the ViewDataBinding methods that
 * run the binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class VerifySearchLayoutBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 backImage;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyEditText inputEdit;
    @NonNull
    public final MyEditText phoneEdit;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final LinearLayout searchBar;
    @NonNull
    public final RelativeLayout searchContainer;
    @NonNull
    public final LinearLayout resultContainer;
    @NonNull
    public final MyTextView resultTitle;
    @NonNull
    public final NTESImageView2 resultImage;
    @NonNull
    public final MyTextView resultText;
    @NonNull
    public final VerifySearchItemListView resultList;
    @NonNull
    public final NTESLottieView loadingAnim;
    @NonNull
    public final RelativeLayout emptyContainer;
    @NonNull
    public final MyTextView emptyText;
    @NonNull
    public final LoadingButton retryButton;
    @NonNull
    public final RelativeLayout errorContainer;
    @NonNull
    public final RelativeLayout footerContainer;
    @NonNull
    public final NTESImageView2 footerImage;
    @NonNull
    public final LinearLayout footerBar;
    @NonNull
    public final MyTextView footerText;
    /**
     * footerIcon is the only plain ImageView field; the other image fields are NTESImageView2.
     */
    @NonNull
    public final ImageView footerIcon;


    protected VerifySearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 backImage, MyTextView titleText, MyEditText inputEdit, MyEditText phoneEdit, MyTextView hintText, LinearLayout searchBar, RelativeLayout searchContainer, LinearLayout resultContainer, MyTextView resultTitle, NTESImageView2 resultImage, MyTextView resultText, VerifySearchItemListView resultList, NTESLottieView loadingAnim, RelativeLayout emptyContainer, MyTextView emptyText, LoadingButton retryButton, RelativeLayout errorContainer, RelativeLayout footerContainer, NTESImageView2 footerImage, LinearLayout footerBar, MyTextView footerText, ImageView footerIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.titleText = titleText;
        this.inputEdit = inputEdit;
        this.phoneEdit = phoneEdit;
        this.hintText = hintText;
        this.searchBar = searchBar;
        this.searchContainer = searchContainer;
        this.resultContainer = resultContainer;
        this.resultTitle = resultTitle;
        this.resultImage = resultImage;
        this.resultText = resultText;
        this.resultList = resultList;
        this.loadingAnim = loadingAnim;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
        this.retryButton = retryButton;
        this.errorContainer = errorContainer;
        this.footerContainer = footerContainer;
        this.footerImage = footerImage;
        this.footerBar = footerBar;
        this.footerText = footerText;
        this.footerIcon = footerIcon;
    }

}
