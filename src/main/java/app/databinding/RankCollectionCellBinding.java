/*
 * Wraps a single RankCollectionCellComp view, stored in the public final cellView field by the
 * protected constructor after the superclass has taken the component, root and local field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankcollection.view.RankCollectionCellComp;

public abstract class RankCollectionCellBinding extends ViewDataBinding {
  @NonNull
  public final RankCollectionCellComp cellView;

  protected RankCollectionCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RankCollectionCellComp cellView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellView = cellView;
  }
}
