/*
 * Binds a gift prefix item: a gift icon, a prefix text and a FrameLayout container, each held in a
 * public final field. Callers create the binding through the static inflate methods. The
 * three-argument form supplies the default binding component and delegates to the four-argument
 * form, which inflates the layout resource through the library's inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class ItemGiftPrefixBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 giftIcon;

    @NonNull
    public final MyTextView prefixText;

    @NonNull
    public final FrameLayout container;

    protected ItemGiftPrefixBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NTESImageView2 giftIcon, MyTextView prefixText, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftIcon = giftIcon;
        this.prefixText = prefixText;
        this.container = container;
    }

    @NonNull
    public static ItemGiftPrefixBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the component registered with DataBindingUtil.setDefaultComponent, which is null if
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemGiftPrefixBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater: when it is true and root is non-null, the new view
        // is added to root. Otherwise root only supplies the layout parameters.
        return ViewDataBinding.<ItemGiftPrefixBinding>inflateInternal(inflater, AppLayouts.layout_comment_item_gift_prefix, root, attachToRoot, component);
    }
}
