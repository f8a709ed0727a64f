package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.pc.wallet.auth.WalletBindInfoItemView;
import com.netease.newsreader.common.base.view.LoadingButton;

/**
 * Holds four bind-info rows and a submit button.
 */
public abstract class WalletBindInfoBinding extends ViewDataBinding {
  @NonNull
  public final WalletBindInfoItemView itemOne;

  @NonNull
  public final WalletBindInfoItemView itemTwo;

  @NonNull
  public final WalletBindInfoItemView itemThree;

  @NonNull
  public final WalletBindInfoItemView itemFour;

  @NonNull
  public final LoadingButton submitButton;

  /**
   * All four rows share one type, so only argument order tells them apart.
   */
  protected WalletBindInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WalletBindInfoItemView itemOne, WalletBindInfoItemView itemTwo,
      WalletBindInfoItemView itemThree, WalletBindInfoItemView itemFour,
      LoadingButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.submitButton = submitButton;
  }
}
