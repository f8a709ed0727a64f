/*
 * Abstract holder for a prize item's views: a RelativeLayout container, two images and two text
 * views. A subclass locates them and passes them through the protected constructor, which stores
 * each in a final public field.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class PrizeItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView companyDesc;
    @NonNull
    public final NTESImageView2 imageView;
    @NonNull
    public final MyTextView countView;
    @NonNull
    public final NTESImageView2 companyReferralTag;
    /**
     * The container keeps its concrete RelativeLayout type, so callers can use layout-specific
     * methods without casting.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    protected PrizeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyTextView companyDesc
        , NTESImageView2 imageView
        , MyTextView countView
        , NTESImageView2 companyReferralTag
        , RelativeLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.companyDesc = companyDesc;
        this.imageView = imageView;
        this.countView = countView;
        this.companyReferralTag = companyReferralTag;
        this.rootLayout = rootLayout;
    }

}
