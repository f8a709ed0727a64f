package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds the profile edit views: avatar, cover, name input and seven text labels.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final MyEditText nameInput;

  @NonNull
  public final MyTextView labelOne;

  @NonNull
  public final MyTextView labelTwo;

  @NonNull
  public final MyTextView labelThree;

  @NonNull
  public final MyTextView labelFour;

  @NonNull
  public final MyTextView labelFive;

  @NonNull
  public final MyTextView labelSix;

  @NonNull
  public final MyTextView labelSeven;

  /**
   * The seven labels share one type, so only argument order decides which view each field gets.
   */
  protected ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, NTESImageView2 coverImage, MyEditText nameInput, MyTextView labelOne,
      MyTextView labelTwo, MyTextView labelThree, MyTextView labelFour, MyTextView labelFive,
      MyTextView labelSix, MyTextView labelSeven) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.nameInput = nameInput;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
  }
}
