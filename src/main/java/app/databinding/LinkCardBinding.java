/*
 * Holds five view references (an avatar image, name and time texts, and left and right linear
 * layouts) as public final fields set by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class LinkCardBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final MyTextView nameText;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final MyTextView timeText;
    @NonNull
    public final LinearLayout rightLayout;
    protected LinkCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NTESImageView2 avatarImage
        , MyTextView nameText
        , LinearLayout leftLayout
        , MyTextView timeText
        , LinearLayout rightLayout
        ) {
            // The two MyTextView and two LinearLayout parameters share types, so passing nameText
            // and timeText, or the two layouts, in the wrong order compiles but binds the wrong
            // views.
            super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.leftLayout = leftLayout;
        this.timeText = timeText;
        this.rightLayout = rightLayout;
    }

}
