/*
 * Holds the six views of a comment item layout as public final fields that callers read directly.
 * It declares no bindable inputs, and concrete subclasses supply the views through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class CommentItemBinding2 extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final NTESImageView2 avatarImage;

    @NonNull
    public final MyTextView nameText;

    @NonNull
    public final MyTextView timeText;

    @NonNull
    public final MyTextView contentText;

    @NonNull
    public final RelativeLayout actionLayout;

    protected CommentItemBinding2(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, NTESImageView2 avatarImage, MyTextView nameText, MyTextView timeText, MyTextView contentText, RelativeLayout actionLayout) {
        // localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields
        // from it.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.timeText = timeText;
        this.contentText = contentText;
        this.actionLayout = actionLayout;
    }
}
