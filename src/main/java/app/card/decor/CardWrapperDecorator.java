/*
 * Wraps a card holder's item view in an inflated container so the card sits inside a full-width
 * wrapper with extra side margins. matches accepts every transform type except DO_NOT_TOUCH_ME. On
 * the first convert, the original view moves into the container, and the holder's itemView field
 * is reassigned by reflection. Later converts find the container by its id and return it
 * unchanged.
 */
package app.card.decor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.biz.wrapper.HolderTransformType;

import java.lang.reflect.Field;

import app.card.holder.BaseViewHolder;
import app.view.transform.HolderConverter;
import res.AppLayouts;
import app.res.ViewIds;

public class CardWrapperDecorator implements HolderConverter<BaseViewHolder, ViewGroup> {

  private int leftMarginDp = 8;
  private int rightMarginDp = 8;

  @LayoutRes
  private int wrapperLayoutRes = AppLayouts.card_wrapper;

  @Override
  public boolean matches(BaseViewHolder holder) {
    return holder.getTransformType() != HolderTransformType.DO_NOT_TOUCH_ME;
  }

  @Override
  public ViewGroup convert(BaseViewHolder holder) {

    final View itemView = holder.itemView;
    // The container's id marks a view that is already wrapped, so converting a recycled holder
    // again returns the same container instead of nesting a new one.
    if (!(itemView instanceof ViewGroup && itemView.getId() == ViewIds.card_wrapper_container)) {
      //未被包装过
      ViewGroup container = (ViewGroup) LayoutInflater.from(itemView.getContext()).inflate(wrapperLayoutRes, (ViewGroup) itemView.getParent(), false);
      container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      container.addView(itemView);
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemView.getLayoutParams();
      // The converted dp margins are added to the margins the item layout already has, rather than
      // replacing them.
      lp.leftMargin = (int) DensityUtils.dp2px(leftMarginDp) + lp.leftMargin;
      lp.rightMargin = (int) DensityUtils.dp2px(rightMarginDp) + lp.rightMargin;

      //hack
      try {
        // getField finds only public fields, inherited ones included. If the write fails, the
        // trace is printed and the container is still returned, but holder.itemView keeps the
        // inner view.
        Field field = holder.getClass().getField("itemView");
        field.setAccessible(true);
        field.set(holder, container);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return container;
    } else {
      //已经被包装过
      return (ViewGroup) holder.itemView;
    }
  }

}
