/*
 * Binds the eva_lib_entry_item_comp layout: it holds five views (a root LinearLayout, title and
 * subtitle texts, an avatar image and an icon image) and one bindable EvaLibData value. Callers
 * create it with inflate and then supply data through setEvaLibData, which a concrete subclass
 * implements. The stored value stays null until that setter runs, and no getter is declared for
 * it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.EvaLibData;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import res.AppLayouts;

public abstract class EvaLibItemBinding4 extends ViewDataBinding {
    @Bindable
    protected EvaLibData evaLibData;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ThemeTextView titleText;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final ThemeImageView iconImage;
    @NonNull
    public final ThemeTextView subtitleText;
    protected EvaLibItemBinding4(Object bindingComponent, View root, int localFieldCount,
            LinearLayout rootLayout, ThemeTextView titleText, NTESImageView2 avatarImage,
            ThemeImageView iconImage, ThemeTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    public abstract void setEvaLibData(@Nullable EvaLibData evaLibData);

    @NonNull
    public static EvaLibItemBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, so both paths inflate
        // the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static EvaLibItemBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates eva_lib_entry_item_comp under root and returns its binding; a
        // null root with attachToRoot false gives a detached view without parent layout
        // parameters.
        return (EvaLibItemBinding4) ViewDataBinding.inflateInternal(inflater, AppLayouts.eva_lib_entry_item_comp, root, attachToRoot, component);
    }
}
