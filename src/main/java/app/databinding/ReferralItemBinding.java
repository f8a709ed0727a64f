/*
 * Holds the views of a referral item row as final fields: its icon and referral images, its name
 * and description texts, and its left and tag layouts. A subclass locates the views and passes
 * them to the constructor in its parameter order, and the base class keeps the binding state.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ReferralItemBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 iconImage;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final LinearLayout tagLayout;
    @NonNull
    public final MyTextView descText;
    @NonNull
    public final NTESImageView2 referralImage;
    protected ReferralItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NTESImageView2 iconImage, LinearLayout leftLayout, MyTextView nameText,
            LinearLayout tagLayout, MyTextView descText, NTESImageView2 referralImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.nameText = nameText;
        this.tagLayout = tagLayout;
        this.descText = descText;
        this.referralImage = referralImage;
    }

}
