/*
 * Abstract binding for the hive detail header that exposes eighteen views and seven bindable
 * values: the HiveInfo, the joined, admin, muted and pinned flags, a Permission, and a tab index.
 * Callers inflate the hive_detail_head_comp layout, then push state through the abstract setters,
 * which a concrete subclass implements. Each getter only reads back its protected field, so it
 * reflects whatever was last stored there.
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
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.hive.bean.Permission;
import com.netease.community.biz.hive.view.HiveJoinComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class HiveDetailHeadBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final ThemeLinearLayout headerContainer;

  @NonNull
  public final ThemeTextView nameText;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final ThemeTextView statusText;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final NTESImageView2 bannerImage;

  @NonNull
  public final HiveJoinComp joinComp;

  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  /**
   * Bound hive data. It stays null until assigned, and getHiveInfo returns it unchanged.
   */
  @Bindable
  protected HiveInfo hiveInfo;

  /**
   * Primitive values start at their Java defaults: false for joined, admin, muted and pinned, and
   * 0 for tabIndex. They keep those values until something assigns them.
   */
  @Bindable
  protected boolean joined;

  @Bindable
  protected boolean admin;

  @Bindable
  protected boolean muted;

  @Bindable
  protected boolean pinned;

  /**
   * Nullable, and getPermission returns null until a value is stored.
   */
  @Bindable
  protected Permission permission;

  @Bindable
  protected int tabIndex;

  /**
   * Stores the eighteen views in parameter order. Several share a type, such as nameText,
   * statusText and titleText, so a caller that swaps two of them would compile but bind the wrong
   * widget.
   */
  protected HiveDetailHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView tagList, RecyclerView memberList, ThemeLinearLayout headerContainer,
      ThemeTextView nameText, MyTextView descText, ThemeTextView statusText,
      NTESImageView2 avatarImage, LinearLayout infoLayout, NTESImageView2 coverImage,
      MyTextView countText, RelativeLayout actionLayout, NTESImageView2 bannerImage,
      HiveJoinComp joinComp, ThemeTextView titleText, LinearLayout tipLayout, MyTextView hintText,
      LinearLayout leftLayout, LinearLayout rightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagList = tagList;
    this.memberList = memberList;
    this.headerContainer = headerContainer;
    this.nameText = nameText;
    this.descText = descText;
    this.statusText = statusText;
    this.avatarImage = avatarImage;
    this.infoLayout = infoLayout;
    this.coverImage = coverImage;
    this.countText = countText;
    this.actionLayout = actionLayout;
    this.bannerImage = bannerImage;
    this.joinComp = joinComp;
    this.titleText = titleText;
    this.tipLayout = tipLayout;
    this.hintText = hintText;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }

  @NonNull
  public static HiveDetailHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the library's default binding component. With attachToRoot false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HiveDetailHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates AppLayouts.hive_detail_head_comp and returns the binding the
    // library maps to it.
    return ViewDataBinding.<HiveDetailHeadBinding>inflateInternal(inflater, AppLayouts.hive_detail_head_comp, root, attachToRoot, component);
  }

  public abstract void setHiveInfo(@Nullable HiveInfo hiveInfo);

  @Nullable
  public HiveInfo getHiveInfo() {
    return hiveInfo;
  }

  public abstract void setJoined(boolean joined);

  /**
   * Reads the same field as getJoined, so either name returns one value.
   */
  public boolean isJoined() {
    return joined;
  }

  /**
   * Its getter, getTabIndex, appears near the end of the class rather than next to this setter.
   */
  public abstract void setTabIndex(int tabIndex);

  public abstract void setAdmin(boolean admin);

  public abstract void setMuted(boolean muted);

  public abstract void setPinned(boolean pinned);

  public abstract void setPermission(@Nullable Permission permission);

  public boolean getJoined() {
    return joined;
  }

  public boolean getAdmin() {
    return admin;
  }

  public boolean getMuted() {
    return muted;
  }

  public boolean getPinned() {
    return pinned;
  }

  @Nullable
  public Permission getPermission() {
    return permission;
  }

  /**
   * Returns 0 until a tab index has been stored.
   */
  public int getTabIndex() {
    return tabIndex;
  }
}
