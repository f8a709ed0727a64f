/*
 * Holds final references to the text, image and container views of a rank card so that a
 * ViewDataBinding subclass can bind them. The constructor forwards the binding component, root
 * view and observable-field count to ViewDataBinding, then stores each view once.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class RankCardBaseBinding extends ViewDataBinding
{
    @NonNull
    public final ConstraintLayout mediaContainer;
    @NonNull
    public final ThemeImageView closeImage;
    @NonNull
    public final ThemeView leftThemeView;
    @NonNull
    public final RatioByWidthImageView rankImage;
    @NonNull
    public final ThemeView rightThemeView;
    @NonNull
    public final RelativeLayout relatedContainer;
    @NonNull
    public final MyTextView scoreText;
    @NonNull
    public final MyTextView titleText;
    
    /**
     * Views must be passed in this parameter order, which is not the field order. leftThemeView
     * and rightThemeView share a type, so swapping them still compiles but swaps the widgets on
     * screen.
     */
    protected RankCardBaseBinding(final Object o, final View view, final int n, final MyTextView titleText, final ThemeView leftThemeView, final ThemeView rightThemeView, final ConstraintLayout mediaContainer, final RatioByWidthImageView rankImage, final RelativeLayout relatedContainer, final MyTextView scoreText, final ThemeImageView closeImage) {
        super(o, view, n);
        this.titleText = titleText;
        this.leftThemeView = leftThemeView;
        this.rightThemeView = rightThemeView;
        this.mediaContainer = mediaContainer;
        this.rankImage = rankImage;
        this.relatedContainer = relatedContainer;
        this.scoreText = scoreText;
        this.closeImage = closeImage;
    }
}
