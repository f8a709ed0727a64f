/*
 * For GROUP_TOP and GROUP_TOP_NO_DIVIDER holders alike, sets the group-top themed background on
 * the item view's last child and clips that child to its outline. The cast to ViewGroup is
 * unchecked, so the item view must be a container with children.
 */
package app.card.decor;

import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.netease.newsreader.common.biz.wrapper.HolderTransformType;

import app.card.holder.BaseViewHolder;
import app.item.transform.InputAdapter;
import app.res.DrawableIds;
import app.res.ViewThemeExtKt;

public class GroupTopDecorator extends InputAdapter<BaseViewHolder> {

  @DrawableRes
  public int groupTopBgRes = DrawableIds.card_group_top_bg_selector;

  @Override
  public boolean matches(BaseViewHolder holder) {
    return holder.getTransformType() == HolderTransformType.GROUP_TOP ||
        holder.getTransformType() == HolderTransformType.GROUP_TOP_NO_DIVIDER;
  }

  @Override
  public BaseViewHolder convert(BaseViewHolder holder) {
    int lastChild = ((ViewGroup) holder.itemView).getChildCount() - 1;
    ViewThemeExtKt.applyThemeBackgroundRes(((ViewGroup) holder.itemView).getChildAt(lastChild), groupTopBgRes);
    ((ViewGroup) holder.itemView).getChildAt(lastChild).setClipToOutline(true);
    return holder;
  }
}
