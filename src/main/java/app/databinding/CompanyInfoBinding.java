package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds six views for a company entry. Subclasses must pass them in constructor order: delete button,
 * theme, edit button, desc, icon, tag. This differs from the field order.
 */
public abstract class CompanyInfoBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView editButton;
    @NonNull
    public final MyTextView descText;
    @NonNull
    public final NTESImageView2 iconView;
    @NonNull
    public final MyTextView tagText;
    @NonNull
    public final ThemeView themeView;
    @NonNull
    public final MyTextView deleteButton;

    /**
     * Parameter order does not follow field order. Swapping two MyTextView arguments would still
     * compile but bind the wrong views.
     */
    protected CompanyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyTextView deleteButton
        , ThemeView themeView
        , MyTextView editButton
        , MyTextView descText
        , NTESImageView2 iconView
        , MyTextView tagText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editButton = editButton;
        this.descText = descText;
        this.iconView = iconView;
        this.tagText = tagText;
        this.themeView = themeView;
        this.deleteButton = deleteButton;
    }

}
