/*
 * Binds one upload record row. It holds views for pictures, more options, title, cover, subtitle
 * and count, plus four bindable values: the record, its group id and two selection flags. Data
 * goes in through abstract setters implemented by a concrete subclass. It can be read back through
 * getters that return the stored fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo;
import com.netease.newsreader.chat.album.view.PicShowComp;
import com.netease.newsreader.chat.album.view.RecordMoreOptComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class UploadRecordBinding extends ViewDataBinding {
  @Bindable
  protected GroupUploadRecordInfo mRecordInfo;

  @Bindable
  protected String mGroupId;

  /**
   * Both flags default to false, so a new binding holds the row as neither selectable nor checked
   * until the setters run.
   */
  @Bindable
  protected boolean mSelectable;

  @Bindable
  protected boolean mChecked;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final PicShowComp picShowComp;

  @NonNull
  public final RecordMoreOptComp moreOptComp;

  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final ThemeTextView subtitleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final MyTextView countText;

  protected UploadRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, PicShowComp picShowComp, RecordMoreOptComp moreOptComp,
      ThemeTextView titleText, NTESImageView2 coverImage, ThemeTextView subtitleText,
      LinearLayout footerLayout, MyTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.picShowComp = picShowComp;
    this.moreOptComp = moreOptComp;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
    this.countText = countText;
  }

  public abstract void setRecordInfo(@Nullable GroupUploadRecordInfo recordInfo);

  /**
   * The group id is bound separately from recordInfo, so it must be set with its own call.
   */
  public abstract void setGroupId(@Nullable String groupId);

  public abstract void setSelectable(boolean selectable);

  public abstract void setChecked(boolean checked);

  @Nullable
  public GroupUploadRecordInfo getRecordInfo() {
    return mRecordInfo;
  }

  @Nullable
  public String getGroupId() {
    return mGroupId;
  }

  /**
   * Returns the field as it stands. If the subclass setter has not written it yet, the default
   * false comes back.
   */
  public boolean getSelectable() {
    return mSelectable;
  }

  public boolean getChecked() {
    return mChecked;
  }
}
