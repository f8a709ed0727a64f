/*
 * Holds the views of a wallet form: four WalletEditTextLayout inputs, two scroll views, four text
 * views, a LoadingButton submit control and a FrameLayout container. The protected constructor
 * passes the binding component, root view and local field count to ViewDataBinding, then stores
 * all twelve views as final fields. No input is read or checked here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.pc.wallet.auth.WalletEditTextLayout;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class WalletFormBinding extends ViewDataBinding {
    @NonNull
    public final WalletEditTextLayout bindBankCardPhone;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final MyTextView gotoAuthManualBtn;
    @NonNull
    public final MyTextView descText;
    @NonNull
    public final MyTextView noticeText;
    @NonNull
    public final ScrollView secondScrollView;
    @NonNull
    public final MyTextView submitHint;
    @NonNull
    public final WalletEditTextLayout passwordInput;
    @NonNull
    public final WalletEditTextLayout confirmInput;
    @NonNull
    public final WalletEditTextLayout codeInput;
    @NonNull
    public final LoadingButton submitBtn;
    @NonNull
    public final FrameLayout container;

    /**
     * Several parameters share a type (four inputs, four text views, two scroll views), so a
     * subclass must keep this exact order. For example, swapping passwordInput and confirmInput
     * compiles but points each field at the other box.
     */
    protected WalletFormBinding(Object _bindingComponent, View _root, int _localFieldCount, WalletEditTextLayout bindBankCardPhone,
                ScrollView scrollView, MyTextView gotoAuthManualBtn, MyTextView descText, MyTextView noticeText,
                ScrollView secondScrollView, MyTextView submitHint, WalletEditTextLayout passwordInput,
                WalletEditTextLayout confirmInput, WalletEditTextLayout codeInput, LoadingButton submitBtn,
                FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bindBankCardPhone = bindBankCardPhone;
        this.scrollView = scrollView;
        this.gotoAuthManualBtn = gotoAuthManualBtn;
        this.descText = descText;
        this.noticeText = noticeText;
        this.secondScrollView = secondScrollView;
        this.submitHint = submitHint;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.codeInput = codeInput;
        this.submitBtn = submitBtn;
        this.container = container;
    }
}
