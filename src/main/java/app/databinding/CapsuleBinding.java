/*
 * Abstract binding holder for a capsule-shaped layout made of a frame, an icon, a capsule view, a
 * text view and a container. Each view is a non-null public final field. There is no bindable
 * variable, so a subclass only passes its views to the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.claw.ClawHomeCapsuleView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

public abstract class CapsuleBinding extends ViewDataBinding {
  @NonNull
  public final ThemeFrameLayout frame;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ClawHomeCapsuleView capsuleView;

  @NonNull
  public final MyTextView textView;

  @NonNull
  public final ThemeLinearLayout container;

  protected CapsuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeFrameLayout frame, ImageView iconView, ClawHomeCapsuleView capsuleView,
      MyTextView textView, ThemeLinearLayout container) {
    // The fields are assigned right after the base constructor, so every view reference is fixed
    // once construction returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.iconView = iconView;
    this.capsuleView = capsuleView;
    this.textView = textView;
    this.container = container;
  }
}
