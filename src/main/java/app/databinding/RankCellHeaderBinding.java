/*
 * Declares typed view references and bindable data for a rank cell header layout, plus factory
 * methods that inflate that layout. inflate passes the layout resource to
 * ViewDataBinding.inflateInternal, which builds the concrete subclass; that subclass implements
 * the abstract setters for rank info and position.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.newsreader.common.base.view.ThemeTextView;
import res.AppLayouts;

public abstract class RankCellHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final RelativeLayout rankContainer;

  @NonNull
  public final ThemeTextView rankTitle;

  @NonNull
  public final ThemeTextView rankSubtitle;

  @Bindable
  protected RankInfo rankInfo;

  @Bindable
  protected int rankPosition;

  protected RankCellHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView rankIcon, RelativeLayout rankContainer, ThemeTextView rankTitle,
      ThemeTextView rankSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rankIcon = rankIcon;
    this.rankContainer = rankContainer;
    this.rankTitle = rankTitle;
    this.rankSubtitle = rankSubtitle;
  }

  public abstract void setRankInfo(@Nullable RankInfo rankInfo);

  public abstract void setRankPosition(int rankPosition);

  @NonNull
  public static RankCellHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component installed on DataBindingUtil, which is null unless one
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankCellHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overload lets a caller supply a specific binding component instead of the
    // default.
    return ViewDataBinding.<RankCellHeaderBinding>inflateInternal(inflater, AppLayouts.square_rank_cell_header_comp, root, attachToRoot, component);
  }
}
