/*
 * Binds a list layout that holds two ViewStubProxy placeholders, a pull-to-refresh RecyclerView
 * and a FrameLayout, plus one bindable FavoriteTopicViewModel. The views are stored once through
 * the protected constructor. setTopicListData is abstract, so storing and applying the model is
 * left to a concrete subclass. Each stub proxy wraps a ViewStub until it is inflated, so the view
 * behind it may not exist yet.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.biz.favorite.profiletab.topiclist.FavoriteTopicViewModel;

public abstract class TopicListBinding2 extends ViewDataBinding {
  @NonNull
  public final ViewStubProxy firstStub;

  @NonNull
  public final ViewStubProxy secondStub;

  @NonNull
  public final PullRefreshRecyclerView refreshList;

  @NonNull
  public final FrameLayout container;

  @Bindable
  protected FavoriteTopicViewModel mTopicListData;

  protected TopicListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy firstStub, ViewStubProxy secondStub, PullRefreshRecyclerView refreshList,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstStub = firstStub;
    this.secondStub = secondStub;
    this.refreshList = refreshList;
    this.container = container;
  }

  public abstract void setTopicListData(@Nullable FavoriteTopicViewModel topicListData);
}
