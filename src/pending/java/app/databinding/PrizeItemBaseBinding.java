package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds five prize views. The root layout is a field here, so every view, root included, must be
 * passed at construction and stays fixed.
 */
public abstract class PrizeItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final MyTextView nameView;
    @NonNull
    public final NTESImageView2 imageView;
    @NonNull
    public final MyTextView countView;
    @NonNull
    public final NTESImageView2 thumbView;
    @NonNull
    public final RelativeLayout rootLayout;

    protected PrizeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyTextView nameView
        , NTESImageView2 imageView
        , MyTextView countView
        , NTESImageView2 thumbView
        , RelativeLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.imageView = imageView;
        this.countView = countView;
        this.thumbView = thumbView;
        this.rootLayout = rootLayout;
    }

}
