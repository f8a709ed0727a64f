/*
 * Holds direct references to the ten views of one row layout, six ThemeTextView texts, two
 * NTESImageView2 images and two RelativeLayout containers, so callers reach them as public final
 * fields instead of looking them up by id. The class is abstract and declares no binding
 * variables. A concrete subclass maps the views and passes them, with the ViewDataBinding state,
 * to the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemRowBinding extends ViewDataBinding {
    @NonNull
    public final ThemeTextView alipayAccountInfo;

    @NonNull
    public final ThemeTextView alipayAccountInfoEmailSuffix;

    @NonNull
    public final RelativeLayout rowContainer;

    @NonNull
    public final NTESImageView2 avatarImage;

    @NonNull
    public final ThemeTextView nameText;

    @NonNull
    public final RelativeLayout badgeContainer;

    @NonNull
    public final NTESImageView2 badgeImage;

    @NonNull
    public final ThemeTextView leftText;

    @NonNull
    public final ThemeTextView centerText;

    @NonNull
    public final ThemeTextView rightText;

    protected ItemRowBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final ThemeTextView alipayAccountInfo,
            final ThemeTextView alipayAccountInfoEmailSuffix, final RelativeLayout rowContainer,
            final NTESImageView2 avatarImage, final ThemeTextView nameText,
            final RelativeLayout badgeContainer, final NTESImageView2 badgeImage,
            final ThemeTextView leftText, final ThemeTextView centerText,
            final ThemeTextView rightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alipayAccountInfo = alipayAccountInfo;
        this.alipayAccountInfoEmailSuffix = alipayAccountInfoEmailSuffix;
        this.rowContainer = rowContainer;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.badgeContainer = badgeContainer;
        this.badgeImage = badgeImage;
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
    }
}
