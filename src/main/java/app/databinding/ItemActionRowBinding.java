/*
 * Holds typed references to the views of one list row: a check box view, avatar and icon images,
 * title, subtitle, time and count texts, and a content ConstraintLayout. It also holds the drag
 * parts: a gradient background view, a ThemeFrameLayout container and a tip popup LinearLayout. A
 * subclass passes the views through the protected constructor, which stores them in public final
 * fields so row code reads each view directly instead of searching the hierarchy.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemActionRowBinding extends ViewDataBinding {
    @NonNull
    public final View checkBox;

    @NonNull
    public final NTESImageView2 avatar;

    @NonNull
    public final ThemeView dragBgGradient;

    @NonNull
    public final ThemeFrameLayout dragContainer;

    @NonNull
    public final NTESImageView2 icon;

    @NonNull
    public final LinearLayout dragTipPopup;

    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView subtitleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final MyTextView timeText;

    @NonNull
    public final MyTextView countText;

    protected ItemActionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View checkBox, NTESImageView2 avatar, ThemeView dragBgGradient, ThemeFrameLayout dragContainer,
            NTESImageView2 icon, LinearLayout dragTipPopup, MyTextView titleText,
            MyTextView subtitleText, ConstraintLayout contentLayout, MyTextView timeText,
            MyTextView countText) {
        // Eleven views follow the three base arguments. avatar and icon share one type, as do the
        // four MyTextView parameters, so a swapped argument still compiles and exchanges those
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.avatar = avatar;
        this.dragBgGradient = dragBgGradient;
        this.dragContainer = dragContainer;
        this.icon = icon;
        this.dragTipPopup = dragTipPopup;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.timeText = timeText;
        this.countText = countText;
    }
}
