/*
 * Holds typed references to the views of a profile card: a ThemeFrameLayout root, avatar and badge
 * images, name, time and content texts, and an info LinearLayout. The protected constructor takes
 * them from a subclass and stores each one in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ItemProfileCardBinding extends ViewDataBinding {
    @NonNull
    public final ThemeFrameLayout rootLayout;

    @NonNull
    public final NTESImageView2 avatarImage;

    @NonNull
    public final NTESImageView2 badgeImage;

    @NonNull
    public final MyTextView nameText;

    @NonNull
    public final MyTextView timeText;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final MyTextView contentText;

    protected ItemProfileCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ThemeFrameLayout rootLayout, NTESImageView2 avatarImage, NTESImageView2 badgeImage,
            MyTextView nameText, MyTextView timeText, LinearLayout infoLayout,
            MyTextView contentText) {
        // avatarImage and badgeImage share a type, as do the three MyTextView arguments, so
        // argument order alone decides which field gets which view.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
        this.timeText = timeText;
        this.infoLayout = infoLayout;
        this.contentText = contentText;
    }
}
