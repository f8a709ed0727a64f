/*
 * Declares one text view and three bindable values: a StickerInfo, a String and a boolean. The
 * values are held as protected fields, so subclasses can read them when they bind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.sticker.bean.StickerInfo;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class StickerBinding3 extends ViewDataBinding {

    @Bindable
    protected StickerInfo mSticker;
    @Bindable
    protected String mText;
    @Bindable
    protected boolean mSelected;
    @NonNull
    public final MyTextView label;

    protected StickerBinding3(Object bindingComponent, View root, int localFieldCount,
        MyTextView label) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }

  /**
   * The sticker is the only value with an abstract setter here, and implementations must accept
   * null.
   */
  public abstract void setSticker(@Nullable StickerInfo sticker);

}
