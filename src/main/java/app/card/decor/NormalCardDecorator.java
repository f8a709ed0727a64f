/*
 * For NORMAL holders, gives the item view's last child the card wrapper themed background and
 * clips that child to its outline. Unlike the group decorators, it checks for a ViewGroup first
 * and leaves other item views untouched.
 */
package app.card.decor;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.netease.newsreader.common.biz.wrapper.HolderTransformType;

import app.card.holder.BaseViewHolder;
import app.item.transform.InputAdapter;
import app.res.DrawableIds;
import app.res.ViewThemeExtKt;

public class NormalCardDecorator extends InputAdapter<BaseViewHolder> {

  @DrawableRes
  public int backgroundRes = DrawableIds.card_wrapper_bg_selector;

  @Override
  public boolean matches(BaseViewHolder holder) {
    return holder.getTransformType() == HolderTransformType.NORMAL;
  }

  @Override
  public BaseViewHolder convert(BaseViewHolder holder) {

    final View itemView = holder.itemView;
    if (itemView instanceof ViewGroup) {
      int lastChild = ((ViewGroup) itemView).getChildCount() - 1;
      try {
        ViewThemeExtKt.applyThemeBackgroundRes(
            ((ViewGroup) holder.itemView).getChildAt(lastChild),
            backgroundRes);
      } catch (Resources.NotFoundException e) {
        // A missing drawable is only logged, and the outline clip below is still applied.
        e.printStackTrace();
      }
      ((ViewGroup) holder.itemView).getChildAt(lastChild).setClipToOutline(true);
    }
    return holder;
  }
}
