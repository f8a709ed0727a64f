/*
 * Holds ten view references as public final fields set once from a subclass constructor: a root
 * RelativeLayout, name and description texts, avatar and badge images, an info layout, two icons
 * and two VerifyInfoView views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class VerifyUserBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final NTESImageView2 badgeImage;
    @NonNull
    public final MyTextView descText;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final NTESImageView2 iconFirst;
    @NonNull
    public final NTESImageView2 iconSecond;
    @NonNull
    public final VerifyInfoView verifyFirst;
    @NonNull
    public final VerifyInfoView verifySecond;
    protected VerifyUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , MyTextView nameText
        , NTESImageView2 avatarImage
        , NTESImageView2 badgeImage
        , MyTextView descText
        , LinearLayout infoLayout
        , NTESImageView2 iconFirst
        , NTESImageView2 iconSecond
        , VerifyInfoView verifyFirst
        , VerifyInfoView verifySecond
        ) {
            // Several parameters share a type (four NTESImageView2, two MyTextView and two
            // VerifyInfoView), so an argument out of order still compiles but binds the wrong
            // view. Subclasses must pass them in this exact order after the root and local field
            // count.
            super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.descText = descText;
        this.infoLayout = infoLayout;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.verifyFirst = verifyFirst;
        this.verifySecond = verifySecond;
    }

}
