/*
 * Holds typed references to a title text, a subtitle text, a ListTopicRankView and a count text.
 * Subclasses supply them through the protected constructor in that order, together with the
 * binding component, root view and local field count that go to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.feed.view.ListTopicRankView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TopicRankBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final ListTopicRankView rankView;

  @NonNull
  public final MyTextView countText;

  protected TopicRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, MyTextView subtitleText, ListTopicRankView rankView,
      MyTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rankView = rankView;
    this.countText = countText;
  }
}
