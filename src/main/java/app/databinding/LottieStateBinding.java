/*
 * Holds typed references to a state view made of a root LinearLayout, a title text, a Lottie
 * animation view and a subtitle text. It has no bindable data and no inflate method. The four
 * final fields are set once in the constructor and are the only handles it offers to those views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;

public abstract class LottieStateBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final NTESLottieView animationView;
    @NonNull
    public final MyTextView subtitleText;
    protected LottieStateBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout rootLayout, MyTextView titleText, NTESLottieView animationView,
            MyTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.animationView = animationView;
        this.subtitleText = subtitleText;
    }

}
