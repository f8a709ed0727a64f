/*
 * Collects dialog settings fluently and turns them into an NRDialogFragment. Setters keep
 * listeners, the target fragment and the cancel flag in fields, or write display options into the
 * arguments Bundle. create or show then instantiates the fragment class with that Bundle and
 * applies the stored values. The self-typed generic parameter keeps chained calls returning the
 * concrete subclass. Subclasses supply the view through createCallback, and the builder itself
 * reaches each fragment through setParams.
 */
package app.common.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.dialog.base.NRDialogFragment;

import callback.BackPressedListener;
import callback.DismissCallback;
import callback.DismissListener;
import callback.KeyEventListener;
import callback.ShowListener;

/**
 * 对话框创建基类
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    /**
     * Instantiated by name on every build through Fragment.instantiate, which needs a public
     * no-argument constructor.
     */
    final Class<? extends NRDialogFragment> fragmentClass;
    /**
     * Keys written by setCancelOnTouch, setDimAmount and putArguments reach the fragment as its
     * arguments on each build.
     */
    protected Bundle arguments = new Bundle();

    private BackPressedListener buttonListener;
    private DismissCallback cancelListener;
    private KeyEventListener contentListener;
    private DismissListener dismissListener;
    private ShowListener dialogListener;

    private Fragment targetFragment;
    private int targetRequestCode;

    private boolean cancelable = true;

    public BaseDialogBuilder(Class<? extends NRDialogFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    private NRDialogFragment buildFragment() {
        // A fresh fragment is built on each call, so create and show never reuse an earlier
        // instance.
        NRDialogFragment fragment = (NRDialogFragment) Fragment.instantiate(Core.context(), fragmentClass.getName(), arguments);

        // Each optional value is applied only when DataUtils.valid accepts it, whereas the cancel
        // flag and setParams are applied on every build.
        if (DataUtils.valid(targetFragment)) {
            fragment.setTargetFragment(targetFragment, targetRequestCode);
        }
        if (DataUtils.valid(dismissListener)) {
            fragment.setOnDismissListener(dismissListener);
        }
        if (DataUtils.valid(buttonListener)) {
            fragment.setOnBackPressedListener(buttonListener);
        }
        if (DataUtils.valid(contentListener)) {
            fragment.setOnKeyListener(contentListener);
        }
        if (DataUtils.valid(cancelListener)) {
            fragment.setOnCancelListener(cancelListener);
        }
        if (DataUtils.valid(dialogListener)) {
            fragment.setOnShowListener(dialogListener);
        }
        fragment.setCancelable(cancelable);
        fragment.setParams(this);
        return fragment;
    }

    /**
     * The unchecked cast holds when a subclass names itself as T, e.g. class X extends
     * BaseDialogBuilder<X>.
     */
    private T self() {
        //noinspection unchecked
        return (T) this;
    }

    public abstract DialogViewCallback createCallback();

    public NRDialogFragment create() {
        NRDialogFragment fragment = buildFragment();
        return fragment == null ? null : fragment;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Context getContext() {
        return Core.context();
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T setCancelOnTouch(boolean cancel) {
        getArguments().putBoolean("params_cancel", cancel);
        return self();
    }

    /**
     * Bundle.putAll overwrites matching keys, so a bundle holding params_cancel or
     * params_dim_amount replaces earlier setter values, and later setter calls replace it in turn.
     */
    public T putArguments(Bundle bundle) {
        getArguments().putAll(bundle);
        return self();
    }

    public T setDimAmount(float dimAmount) {
        getArguments().putFloat("params_dim_amount", dimAmount);
        return self();
    }

    public T setButtonListener(BackPressedListener listener) {
        this.buttonListener = listener;
        return self();
    }

    public T setCancelListener(DismissCallback listener) {
        this.cancelListener = listener;
        return self();
    }

    public T setDialogListener(ShowListener listener) {
        this.dialogListener = listener;
        return self();
    }

    public T setContentListener(KeyEventListener listener) {
        this.contentListener = listener;
        return self();
    }

    public T setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return self();
    }

    public T setTargetFragment(Fragment fragment, int rc) {
        targetFragment = fragment;
        targetRequestCode = rc;
        return self();
    }

    /**
     * Returns null without building when the activity is null or finishing. An exception from
     * showInActivity is printed, and the fragment is still returned even though it may not be
     * displayed.
     */
    public NRDialogFragment show(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        NRDialogFragment fragment = buildFragment();
        if (fragment == null) {
            return null;
        }
        try {
            fragment.showInActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
