/*
 * Holds fourteen animation views of one layout, ten LottieAnimationView fields and four
 * SVGAImageView fields. They are public final references, fixed when a subclass passes them to the
 * constructor. Code that plays or stops an animation reads these fields directly, and nothing in
 * this class loads or starts any animation.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class AnimationBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animEight;

    @NonNull
    public final LottieAnimationView animFive;

    @NonNull
    public final LottieAnimationView animFour;

    @NonNull
    public final LottieAnimationView animNine;

    @NonNull
    public final LottieAnimationView animOne;

    @NonNull
    public final LottieAnimationView animSeven;

    @NonNull
    public final LottieAnimationView animSix;

    @NonNull
    public final LottieAnimationView animTen;

    @NonNull
    public final LottieAnimationView animThree;

    @NonNull
    public final LottieAnimationView animTwo;

    @NonNull
    public final SVGAImageView svgaFour;

    @NonNull
    public final SVGAImageView svgaOne;

    @NonNull
    public final SVGAImageView svgaThree;

    @NonNull
    public final SVGAImageView svgaTwo;

  /**
   * Arguments are positional: the ten Lottie views come first, in order One to Ten, then the four
   * SVGA views, in order One to Four. This differs from the alphabetical order of the field
   * declarations above. Passing animTwo where animOne belongs still compiles, since all ten share
   * a type, but it binds the wrong view.
   */
  protected AnimationBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView animOne, LottieAnimationView animTwo, LottieAnimationView animThree, LottieAnimationView animFour, LottieAnimationView animFive, LottieAnimationView animSix, LottieAnimationView animSeven, LottieAnimationView animEight, LottieAnimationView animNine, LottieAnimationView animTen, SVGAImageView svgaOne, SVGAImageView svgaTwo, SVGAImageView svgaThree, SVGAImageView svgaFour
      ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animOne = animOne;
        this.animTwo = animTwo;
        this.animThree = animThree;
        this.animFour = animFour;
        this.animFive = animFive;
        this.animSix = animSix;
        this.animSeven = animSeven;
        this.animEight = animEight;
        this.animNine = animNine;
        this.animTen = animTen;
        this.svgaOne = svgaOne;
        this.svgaTwo = svgaTwo;
        this.svgaThree = svgaThree;
        this.svgaFour = svgaFour;
    }

}
