/*
 * Holds four WalletBindInfoItemView rows and a LoadingButton in public final fields, set once by
 * the protected constructor after the superclass has taken the component, root and local field
 * count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.pc.wallet.auth.WalletBindInfoItemView;
import com.netease.newsreader.common.base.view.LoadingButton;

public abstract class WalletBindInfoBinding extends ViewDataBinding {
  @NonNull
  public final WalletBindInfoItemView bindInfo1;

  @NonNull
  public final WalletBindInfoItemView bindInfo2;

  @NonNull
  public final WalletBindInfoItemView bindInfo3;

  @NonNull
  public final WalletBindInfoItemView bindInfo4;

  @NonNull
  public final LoadingButton submitButton;

  /**
   * The four item views share one type and differ only by position, so the caller's argument order
   * decides which view becomes bindInfo1 through bindInfo4.
   */
  protected WalletBindInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WalletBindInfoItemView bindInfo1, WalletBindInfoItemView bindInfo2,
      WalletBindInfoItemView bindInfo3, WalletBindInfoItemView bindInfo4,
      LoadingButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindInfo1 = bindInfo1;
    this.bindInfo2 = bindInfo2;
    this.bindInfo3 = bindInfo3;
    this.bindInfo4 = bindInfo4;
    this.submitButton = submitButton;
  }
}
