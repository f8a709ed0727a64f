package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds an avatar, a name, an icon and their LinearLayout container. The constructor takes them in
 * field order and stores each once.
 */
public abstract class MediaItemBinding2 extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout itemContainer;
    protected MediaItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        NTESImageView2 avatarImage, MyTextView nameText, ImageView iconImage,
        LinearLayout itemContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.itemContainer = itemContainer;
    }
}
