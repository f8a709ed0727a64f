/*
 * Holds typed references to the views of one data-bound layout: an outer DoubleTapCheckContainer,
 * a RecyclerView, three ClawHomeCapsuleView capsules and a title MyTextView. It declares no bound
 * variables and no inflate helpers, so the constructor only stores the views handed to it by a
 * concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.claw.ClawHomeCapsuleView;
import com.netease.community.view.DoubleTapCheckContainer;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ClawHomeBinding2 extends ViewDataBinding {
  @NonNull
  public final DoubleTapCheckContainer container;

  @NonNull
  public final RecyclerView frostedGlassRecyclerView;

  @NonNull
  public final ClawHomeCapsuleView firstCapsule;

  @NonNull
  public final ClawHomeCapsuleView secondCapsule;

  @NonNull
  public final ClawHomeCapsuleView thirdCapsule;

  @NonNull
  public final MyTextView titleText;

  protected ClawHomeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      DoubleTapCheckContainer container, RecyclerView frostedGlassRecyclerView, ClawHomeCapsuleView firstCapsule,
      ClawHomeCapsuleView secondCapsule, ClawHomeCapsuleView thirdCapsule, MyTextView titleText) {
    // The ViewDataBinding base must receive the root view and local field count before the view
    // fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.frostedGlassRecyclerView = frostedGlassRecyclerView;
    this.firstCapsule = firstCapsule;
    this.secondCapsule = secondCapsule;
    this.thirdCapsule = thirdCapsule;
    this.titleText = titleText;
  }
}
