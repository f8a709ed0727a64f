/*
 * Holds typed references to a user row that carries an action: a spacer view, avatar and VIP
 * images, name, description and status texts, an actions LinearLayoutCompat and a LoadingButton.
 * The protected constructor receives these views from a subclass and keeps each one in a public
 * final field, so callers can update them without lookups.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class LoadingActionBinding extends ViewDataBinding {
    @NonNull
    public final View spacer;

    @NonNull
    public final NTESImageView2 avatarImage;

    @NonNull
    public final LinearLayoutCompat actionsLayout;

    @NonNull
    public final MyTextView nameText;

    @NonNull
    public final NTESImageView2 vipImage;

    @NonNull
    public final MyTextView descText;

    @NonNull
    public final MyTextView statusText;

    @NonNull
    public final LoadingButton actionButton;

    protected LoadingActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View spacer, NTESImageView2 avatarImage, LinearLayoutCompat actionsLayout,
            MyTextView nameText, NTESImageView2 vipImage, MyTextView descText,
            MyTextView statusText, LoadingButton actionButton) {
        // Fields are assigned in parameter order. avatarImage and vipImage share a type, as do the
        // three MyTextView parameters, so swapped arguments still compile.
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.avatarImage = avatarImage;
        this.actionsLayout = actionsLayout;
        this.nameText = nameText;
        this.vipImage = vipImage;
        this.descText = descText;
        this.statusText = statusText;
        this.actionButton = actionButton;
    }
}
