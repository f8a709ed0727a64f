/*
 * Exposes a LinearLayout container and four text views of a row layout as public final fields. The
 * protected constructor assigns them once from views a concrete subclass supplies, after
 * ViewDataBinding has the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class InfoItemBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView allFollow;

    @NonNull
    public final MyTextView fans;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MyTextView mutualFollow;

    @NonNull
    public final MyTextView recent;

    /**
     * The four MyTextView parameters share one type. Their order (allFollow, fans, then
     * mutualFollow and recent after container) is all that tells them apart.
     */
    protected InfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyTextView allFollow, MyTextView fans, LinearLayout container
        , MyTextView mutualFollow, MyTextView recent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allFollow = allFollow;
        this.fans = fans;
        this.container = container;
        this.mutualFollow = mutualFollow;
        this.recent = recent;
    }
}
