/*
 * Abstract binding for a member-selection row with a check box, avatar, title and subtitle, plus
 * four bindable values: selected, enabled, title and subtitle. Title and subtitle have public
 * getters here and abstract setters that the concrete subclass implements. Selected and enabled
 * are held only as protected fields. The static inflate methods create the row from its layout,
 * and the short form uses the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class SelectMemberBinding3 extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ThemeView themeView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final NTESImageView2 avatar;

  @NonNull
  public final ThemeTextView titleView;

  @NonNull
  public final MyTextView subtitleView;

  /**
   * Primitive booleans start false, so a new row is unselected and disabled until a value is
   * assigned.
   */
  @Bindable
  protected boolean selected;

  @Bindable
  protected boolean enabled;

  /**
   * Null until setTitle is called; the getter returns it as it stands.
   */
  @Bindable
  protected String title;

  @Bindable
  protected String subtitle;

  protected SelectMemberBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ThemeView themeView, RelativeLayout container, NTESImageView2 avatar,
      ThemeTextView titleView, MyTextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.themeView = themeView;
    this.container = container;
    this.avatar = avatar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  /**
   * Declared abstract here so callers can set the text through this type without knowing the
   * concrete binding.
   */
  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);

  @NonNull
  public static SelectMemberBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectMemberBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Fills in the row's layout id, so callers never pass it.
    return ViewDataBinding.<SelectMemberBinding3>inflateInternal(inflater, AppLayouts.im_select_member_comp, root, attachToRoot, component);
  }
}
