/*
 * Sets this activity's content through data binding in onCreate, using the subclass's getLayoutId,
 * and unbinds in onDestroy; getBinding returns null until onCreate has run.
 */
package com.netease.community.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.activity.BaseActivity;

public abstract class BaseVDBActivity<DB extends ViewDataBinding> extends BaseActivity {
    protected final String logTag2 = getClass().getSimpleName();

    private DB binding;

    protected final DB getBinding() {
        return binding;
    }

    @CallSuper
    protected final void initBinding() {
        try {
            // If DataBindingUtil.setContentView throws NullPointerException, the layout is
            // inflated without a parent and its root is set as the content view instead.
            binding = DataBindingUtil.setContentView(this, getLayoutId());
        } catch (NullPointerException e) {
            // setContentView失败时改为inflate后再设置
            NTLog.e(logTag2, e);
            binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
            setContentView(binding.getRoot());
        }
        // Lets LiveData used in the layout follow this activity's lifecycle.
        binding.setLifecycleOwner(this);
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBinding();
    }

    @Override
    protected void onDestroy() {
        binding.unbind();

        super.onDestroy();
    }
}
