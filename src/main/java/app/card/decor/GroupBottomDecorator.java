/*
 * For GROUP_BOTTOM holders, applies the group-bottom themed background to the item view's last
 * child and clips that child to its outline. The item view is cast to ViewGroup without a check.
 */
package app.card.decor;

import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.netease.newsreader.common.biz.wrapper.HolderTransformType;

import app.card.holder.BaseViewHolder;
import app.item.transform.InputAdapter;
import app.res.DrawableIds;
import app.res.ViewThemeExtKt;

public class GroupBottomDecorator extends InputAdapter<BaseViewHolder> {

  @DrawableRes
  public int groupBottomBgRes = DrawableIds.card_group_bottom_bg_selector;

  @Override
  public boolean matches(BaseViewHolder holder) {
    return holder.getTransformType() == HolderTransformType.GROUP_BOTTOM;
  }

  @Override
  public BaseViewHolder convert(BaseViewHolder holder) {
    // When the item view is a CardWrapperDecorator container, addView appended the original card
    // at the end, so the last child is that card.
    int lastChild = ((ViewGroup) holder.itemView).getChildCount() - 1;
    ViewThemeExtKt.applyThemeBackgroundRes(
        ((ViewGroup) holder.itemView).getChildAt(lastChild),
        groupBottomBgRes);
    ((ViewGroup) holder.itemView).getChildAt(lastChild).setClipToOutline(true);
    return holder;
  }
}
