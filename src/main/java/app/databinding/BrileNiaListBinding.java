/*
 * Holds typed references to the views of the rank_related_list_comp layout, and inflates that
 * layout through the data binding library. A caller uses inflate, which passes the default binding
 * component into ViewDataBinding.inflateInternal. The library returns a concrete subclass whose
 * protected constructor has filled every final view field. No bindable variables are declared, so
 * the class acts as a view holder: callers reach the header, content and bottom areas, and their
 * text, image and tag views, directly through the public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class BrileNiaListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TopicRateDoneComp rateDoneView;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView rateText;

  @NonNull
  public final MyTextView scoreText;

  @NonNull
  public final MyTextView rankText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ThemeRelativeLayout bottomLayout;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final MyTextView moreText;

  /**
   * Called by the concrete subclass with views already found in the inflated tree.
   * _localFieldCount tells ViewDataBinding how many observable local fields to track. Each view
   * argument is stored unchanged in its matching final field, so the references cannot be replaced
   * later.
   */
  protected BrileNiaListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout headerLayout, TopicRateDoneComp rateDoneView, MyTextView titleText,
      MyTextView rateText, MyTextView scoreText, MyTextView rankText, RelativeLayout contentLayout,
      ThemeRelativeLayout bottomLayout, MyTextView hintText, NTESImageView2 avatarImage,
      MyTextView nameText, LinearLayout tagContainer, MyTextView moreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.rateDoneView = rateDoneView;
    this.titleText = titleText;
    this.rateText = rateText;
    this.scoreText = scoreText;
    this.rankText = rankText;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.hintText = hintText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.tagContainer = tagContainer;
    this.moreText = moreText;
  }

  /**
   * Convenience overload that forwards to the four-argument form. It passes the component from
   * DataBindingUtil.getDefaultComponent(), which is null unless one was set through
   * DataBindingUtil.setDefaultComponent.
   */
  @NonNull
  public static BrileNiaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When root is non-null and attachToRoot is false, root only supplies layout params. The cast
   * holds because inflateInternal returns the binding built for this layout resource.
   */
  @NonNull
  @Deprecated
  public static BrileNiaListBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (BrileNiaListBinding)ViewDataBinding.inflateInternal(inflater, AppLayouts.rank_related_list_comp, root, attachToRoot, _bindingComponent);
  }

}
