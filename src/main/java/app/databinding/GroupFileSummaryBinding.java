/*
 * Abstract binding for a layout with one ThemeTextView and three bindable variables: a
 * GroupFileSummaryInfo, a title string and an expanded flag. Getters read the protected fields
 * directly. Setters are abstract, so a concrete subclass decides how a new value reaches the
 * views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo;
import com.netease.newsreader.common.base.view.ThemeTextView;

public abstract class GroupFileSummaryBinding extends ViewDataBinding {
  @Bindable
  protected GroupFileSummaryInfo fileSummary;

  @Bindable
  protected String title;

  @Bindable
  protected boolean expanded;

  @NonNull
  public final ThemeTextView titleView;

  protected GroupFileSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  /**
   * Returns whatever the subclass setter last stored, or null until a value is set.
   */
  public GroupFileSummaryInfo getFileSummary() {
    return fileSummary;
  }

  public String getTitle() {
    return title;
  }

  public abstract void setFileSummary(@Nullable GroupFileSummaryInfo fileSummary);

  public abstract void setTitle(@Nullable String title);
}
