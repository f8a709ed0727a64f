/*
 * Exposes a LinearLayout, a SmsLoginView and a title MyTextView from one layout. Nothing is
 * bindable, so the owning code drives the SmsLoginView directly.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.account.login.view.SmsLoginView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class SmsLoginBinding5 extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final SmsLoginView smsLoginView;
    @NonNull
    public final MyTextView titleText;
    /**
     * Each view is stored once in a final field and is never replaced after construction.
     */
    protected SmsLoginBinding5(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, SmsLoginView smsLoginView, MyTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.smsLoginView = smsLoginView;
        this.titleText = titleText;
    }
}
