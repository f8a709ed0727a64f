/*
 * Holds exactly one of a Context, a platform Fragment or an AndroidX Fragment through a
 * WeakReference, chosen by the constructor, and leaves the other two fields null. Each getter
 * returns null both when its kind was not given and when the referent has been garbage-collected.
 */
package com.netease.cm.core.module.image.internal;

import android.app.Fragment;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ContainerHolder {
    private WeakReference<Context> context;
    private WeakReference<Fragment> fragment;
    private WeakReference<androidx.fragment.app.Fragment> supportFragment;

    public ContainerHolder(Context context) {
        this.context = new WeakReference<>(context);
    }

    public ContainerHolder(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    public ContainerHolder(androidx.fragment.app.Fragment fragment) {
        this.supportFragment = new WeakReference<>(fragment);
    }

    public Context getContext() {
        return context != null ? context.get() : null;
    }

    public Fragment getFragment() {
        return fragment != null ? fragment.get() : null;
    }

    public androidx.fragment.app.Fragment getSupportFragment() {
        return supportFragment != null ? supportFragment.get() : null;
    }
}
