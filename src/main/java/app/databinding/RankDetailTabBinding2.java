/*
 * Declares typed references to the seven views of a rank detail tab layout, two of them topic tab
 * components, together with bindable rank info and a tab type. It also provides factory methods
 * that inflate the layout. The static inflate methods hand the layout resource to
 * ViewDataBinding.inflateInternal, which creates the concrete subclass that implements the two
 * abstract setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp;
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public abstract class RankDetailTabBinding2 extends ViewDataBinding {
  @NonNull
  public final MyTextView rankNameText;

  @NonNull
  public final MyTextView rankValueText;

  @NonNull
  public final RankTopicTabComp topicTabFirst;

  @NonNull
  public final RankTopicTabComp topicTabSecond;

  @NonNull
  public final MyTextView rankTagText;

  @NonNull
  public final RelativeLayout tabContainer;

  @NonNull
  public final MyTextView rankDescText;

  @Bindable
  protected RankInfo rankInfo;

  @Bindable
  protected RankDetailTabComp.DetailTabType detailTabType;

  /**
   * Called by the concrete subclass with views found in the inflated layout; the int is the
   * observed-field count, passed straight to ViewDataBinding.
   */
  protected RankDetailTabBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView rankNameText, MyTextView rankValueText, RankTopicTabComp topicTabFirst,
      RankTopicTabComp topicTabSecond, MyTextView rankTagText, RelativeLayout tabContainer,
      MyTextView rankDescText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rankNameText = rankNameText;
    this.rankValueText = rankValueText;
    this.topicTabFirst = topicTabFirst;
    this.topicTabSecond = topicTabSecond;
    this.rankTagText = rankTagText;
    this.tabContainer = tabContainer;
    this.rankDescText = rankDescText;
  }

  public abstract void setRankInfo(@Nullable RankInfo rankInfo);

  public abstract void setDetailTabType(@Nullable RankDetailTabComp.DetailTabType detailTabType);

  @NonNull
  public static RankDetailTabBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankDetailTabBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RankDetailTabBinding2>inflateInternal(inflater, AppLayouts.rank_detail_tab_comp, root, attachToRoot, component);
  }
}
