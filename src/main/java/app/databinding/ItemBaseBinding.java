/*
 * Holds final references to the nine views of a row layout: an avatar, name, time and top texts,
 * an icon image, and containers for info, actions, tags and a badge. There is no inflate method
 * and no bound variable, so a concrete subclass builds it by passing each view to the protected
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final RelativeLayout infoContainer;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final LinearLayout tagContainer;
    @NonNull
    public final MyTextView timeText;
    @NonNull
    public final MyTextView topText;
    @NonNull
    public final FrameLayout badgeContainer;
    @NonNull
    public final AppCompatImageView iconImage;

    protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NTESImageView2 avatarImage, RelativeLayout infoContainer, LinearLayout actionContainer,
            MyTextView nameText, LinearLayout tagContainer, MyTextView timeText,
            MyTextView topText, FrameLayout badgeContainer, AppCompatImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.infoContainer = infoContainer;
        this.actionContainer = actionContainer;
        this.nameText = nameText;
        this.tagContainer = tagContainer;
        this.timeText = timeText;
        this.topText = topText;
        this.badgeContainer = badgeContainer;
        this.iconImage = iconImage;
    }
}
