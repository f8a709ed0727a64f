/*
 * Exposes a check box, an avatar and an icon image, layout containers and four ThemeTextViews as
 * final fields. It also carries bindable state: checked, enabled, name, hasMore, selected and
 * searching. The static inflate methods build it from a fixed layout resource through
 * ViewDataBinding.inflateInternal, using the default component unless one is given. Getters read
 * the protected fields directly. Setters are abstract, so a concrete subclass decides how values
 * reach the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyCheckBox;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class SelectSearchMemberBinding2 extends ViewDataBinding {
  @NonNull
  public final MyCheckBox checkBox;

  @NonNull
  public final ThemeView themeView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final LinearLayout infoLayout;

  @Bindable
  protected boolean enabled;

  @NonNull
  public final ThemeTextView nameView;

  @NonNull
  public final NTESImageView2 iconImage;

  @NonNull
  public final ThemeTextView subtitleView;

  @NonNull
  public final ThemeTextView countView;

  @NonNull
  public final ThemeTextView userPermission;

  @Bindable
  protected boolean checked;

  @Bindable
  protected String name;

  @Bindable
  protected String hasMore;

  @Bindable
  protected String selected;

  @Bindable
  protected boolean searching;

  /**
   * Parameters map to fields by position. nameView, subtitleView, countView and userPermission are
   * all ThemeTextView, and avatarImage and iconImage are both NTESImageView2, so misordering
   * within those groups compiles.
   */
  protected SelectSearchMemberBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MyCheckBox checkBox, ThemeView themeView, RelativeLayout contentLayout,
      NTESImageView2 avatarImage, LinearLayout infoLayout, ThemeTextView nameView,
      NTESImageView2 iconImage, ThemeTextView subtitleView, ThemeTextView countView,
      ThemeTextView userPermission) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.themeView = themeView;
    this.contentLayout = contentLayout;
    this.avatarImage = avatarImage;
    this.infoLayout = infoLayout;
    this.nameView = nameView;
    this.iconImage = iconImage;
    this.subtitleView = subtitleView;
    this.countView = countView;
    this.userPermission = userPermission;
  }

  @NonNull
  public static SelectSearchMemberBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent(), which is null unless a default component was
    // set for the app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SelectSearchMemberBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout resource and returns its binding; when attachToRoot is true the
    // new view is added to root.
    return ViewDataBinding.<SelectSearchMemberBinding2>inflateInternal(inflater, AppLayouts.im_select_search_member_comp, root, attachToRoot, component);
  }

  /**
   * isChecked and getChecked both return the same checked field, which is false until a subclass
   * stores a value.
   */
  public boolean isChecked() {
    return checked;
  }

  public abstract void setChecked(boolean checked);

  public abstract void setName(@Nullable String name);

  public abstract void setHasMore(boolean hasMore);

  public abstract void setSelected(boolean selected);

  public abstract void setHint(@Nullable String hint);

  public abstract void setSubtitle(@Nullable String subtitle);

  public boolean getEnabled() {
    return enabled;
  }

  public boolean getChecked() {
    return checked;
  }

  @Nullable
  public String getName() {
    return name;
  }

  @Nullable
  public String getHasMore() {
    return hasMore;
  }

  @Nullable
  public String getSelected() {
    return selected;
  }

  public boolean getSearching() {
    return searching;
  }
}
