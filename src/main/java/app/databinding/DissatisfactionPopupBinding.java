/*
 * Binds the fragment_dissatisfaction_popup layout to a DissatisfactionPopupVM. The inflate methods
 * build the view tree and return the concrete binding, whose constructor stores the title, close
 * icon, option RecyclerView and submit text. setViewModel hands over the model, and its use lives
 * in the concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.chat.session.personal.chat.DissatisfactionPopupVM;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class DissatisfactionPopupBinding extends ViewDataBinding {
  @Bindable
  protected DissatisfactionPopupVM mViewModel;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final NTESImageView2 closeIcon;

  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final MyTextView submitText;

  protected DissatisfactionPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, NTESImageView2 closeIcon, RecyclerView optionList,
      MyTextView submitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.closeIcon = closeIcon;
    this.optionList = optionList;
    this.submitText = submitText;
  }

  public abstract void setViewModel(@Nullable DissatisfactionPopupVM viewModel);

  @NonNull
  public static DissatisfactionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Falls back to the app-wide default binding component, which is null when none has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DissatisfactionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // attachToParent true adds the root to parent, while false uses parent only for layout params.
    // The cast holds while this layout binds to this class.
    return (DissatisfactionPopupBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.fragment_dissatisfaction_popup, parent, attachToParent, component);
  }
}
