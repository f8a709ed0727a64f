/*
 * Wraps a note layout through 29 view references held as public final fields: two frames, five
 * icons, seven row containers, two progress bars, eight text views, an action text and four
 * dividers. Instances come from the static inflate methods. These inflate the layout resource
 * AppLayouts.layout_note_pk_view through the base class's inflateInternal and cast the result to
 * this type. The class declares no bindable variable, so callers set view content through the
 * fields after inflation.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

public abstract class NotePkViewBinding extends ViewDataBinding {

    @NonNull
    public final ThemeFrameLayout frameStart;

    @NonNull
    public final ThemeFrameLayout frameEnd;

    @NonNull
    public final ThemeImageView icon1;

    @NonNull
    public final ThemeImageView icon2;

    @NonNull
    public final ThemeImageView icon3;

    @NonNull
    public final ThemeImageView icon4;

    @NonNull
    public final ThemeImageView icon5;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final LinearLayout row3;

    @NonNull
    public final LinearLayout row4;

    @NonNull
    public final LinearLayout row5;

    @NonNull
    public final LinearLayout row6;

    @NonNull
    public final LinearLayout row7;

    @NonNull
    public final ProgressBar progressBar1;

    @NonNull
    public final ProgressBar progressBar2;

    @NonNull
    public final MyTextView text1;

    @NonNull
    public final MyTextView text2;

    @NonNull
    public final MyTextView text3;

    @NonNull
    public final MyTextView text4;

    @NonNull
    public final MyTextView text5;

    @NonNull
    public final MyTextView text6;

    @NonNull
    public final MyTextView text7;

    @NonNull
    public final MyTextView text8;

    @NonNull
    public final ImageTextView actionText;

    @NonNull
    public final ThemeView dividerTop;

    @NonNull
    public final ThemeView dividerBottom;

    @NonNull
    public final ThemeView dividerLeft;

    @NonNull
    public final ThemeView dividerRight;

    protected NotePkViewBinding(Object bindingComponent, View root, int localFieldCount
            , ThemeFrameLayout frameStart, ThemeFrameLayout frameEnd, ThemeImageView icon1, ThemeImageView icon2
            , ThemeImageView icon3, ThemeImageView icon4, ThemeImageView icon5, LinearLayout row1, LinearLayout row2
            , LinearLayout row3, LinearLayout row4, LinearLayout row5, LinearLayout row6, LinearLayout row7
            , ProgressBar progressBar1, ProgressBar progressBar2, MyTextView text1, MyTextView text2, MyTextView text3
            , MyTextView text4, MyTextView text5, MyTextView text6, MyTextView text7, MyTextView text8
            , ImageTextView actionText, ThemeView dividerTop, ThemeView dividerBottom, ThemeView dividerLeft
            , ThemeView dividerRight) {
        // Only the component, the root and localFieldCount reach the superclass. The 29 views are
        // then copied into their fields one by one in parameter order. Swapping two arguments of
        // the same type, such as text3 and text4, would still compile but would attach those views
        // to the wrong field names.
        super(bindingComponent, root, localFieldCount);

        this.frameStart = frameStart;
        this.frameEnd = frameEnd;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.row6 = row6;
        this.row7 = row7;
        this.progressBar1 = progressBar1;
        this.progressBar2 = progressBar2;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.actionText = actionText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.dividerLeft = dividerLeft;
        this.dividerRight = dividerRight;
    }

    @NonNull
    public static NotePkViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the app-wide default component from DataBindingUtil, so this behaves like
        // inflateWithComponent called with that component. When attachToParent is true, the
        // inflated root is added to parent.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NotePkViewBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
                                                         @Nullable Object component) {
        // The cast succeeds only if the binding created for this layout resource is a
        // NotePkViewBinding. The component may be null and is passed to inflateInternal unchanged.
        return (NotePkViewBinding)inflateInternal(inflater, AppLayouts.layout_note_pk_view, parent, attachToParent, component);
    }
}
