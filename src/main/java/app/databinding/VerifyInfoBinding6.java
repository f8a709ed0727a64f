/*
 * Holds final references to the views of a verify-info form, plus a bindable
 * CompleteInfoViewModel. The views are SchoolAreaView and WorkAreaView sections, name, phone and
 * hint texts, an avatar and a submit LoadingButton. They arrive through the protected constructor.
 * The view model is set afterwards through the abstract setInfo and read back through getInfo.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.info.CompleteInfoViewModel;
import com.netease.community.verify.view.SchoolAreaView;
import com.netease.community.verify.view.WorkAreaView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class VerifyInfoBinding6 extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final SchoolAreaView schoolArea;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final MyTextView phoneText;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final WorkAreaView workArea;

  @NonNull
  public final LoadingButton submitButton;

  @Bindable
  protected CompleteInfoViewModel info;

  protected VerifyInfoBinding6(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageView avatar, final SchoolAreaView schoolArea,
      final MyTextView nameText, final MyTextView phoneText, final MyTextView hintText,
      final WorkAreaView workArea, final LoadingButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.schoolArea = schoolArea;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.hintText = hintText;
    this.workArea = workArea;
    this.submitButton = submitButton;
  }

  /**
   * Abstract, so the subclass decides how the view model is stored and what rebinding follows.
   */
  public abstract void setInfo(@Nullable CompleteInfoViewModel info);

  @Nullable
  public CompleteInfoViewModel getInfo() {
    // Returns the field as it stands, which is null until a view model has been stored.
    return info;
  }
}
