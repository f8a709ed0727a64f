/*
 * Starts an Activity for result on behalf of a fragment and hands the outcome to a callback. start
 * adds a new instance, with no layout or top bar, to the caller's fragment manager after storing
 * the intent and callback in its fields. onCreate then launches the intent with
 * CUSTOM_REQUEST_CODE through the host activity. When a result with that code reaches
 * onActivityResultEvent, the callback gets whether it was RESULT_OK plus the returned Intent, and
 * the fragment removes itself.
 */
package com.netease.newsreader.common.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.newsreader.common.base.event.IEventData;

import topbar.SectionBuilder;

/**
 * 中转任务的Fragment，用于启动Activity并回传结果
 */
public class TransferFragment extends BaseFragment {

    /**
     * Results with any other request code go to the base class.
     */
    public static final int CUSTOM_REQUEST_CODE = 0x457;

    public interface ResultCallback {
        void onResult(boolean ok, Intent data);
    }

    private Intent intent;
    private ResultCallback callback;

    @Override
    protected int getLayoutId3() {
        return 0;
    }

    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    @Override
    public boolean interceptEvent(int id, IEventData data) {
        // Returns true for every event id.
        return true;
    }

    @Override
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        if (requestCode == CUSTOM_REQUEST_CODE) {
            if (callback != null)
                callback.onResult(resultCode == Activity.RESULT_OK, data);

            // Removing itself after delivery means each instance serves one result;
            // commitAllowingStateLoss lets the removal go through even after state has been saved.
            if (getFragmentManager() != null)
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return true;
        }
        return super.onActivityResultEvent(requestCode, resultCode, data);
    }

    private static TransferFragment newInstance() {
        return new TransferFragment();
    }

    public static void start(Fragment fragment, Intent intent, ResultCallback callback) {
        // Does nothing unless the fragment is added and every argument is non-null; the callback
        // is not called in that case.
        if (fragment != null && fragment.isAdded() && intent != null && callback != null) {
            TransferFragment tf = newInstance();
            tf.setTargetFragment(fragment, 0);
            if (fragment.getFragmentManager() != null) {
                // The fields are set before the commit so that onCreate, which runs once the
                // transaction executes, finds the intent.
                tf.intent = intent;
                tf.callback = callback;
                fragment.getFragmentManager()
                        .beginTransaction()
                        .add(tf, "TransferFragment tag")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (intent != null && getActivity() != null)
            getActivity().startActivityForResult(intent, CUSTOM_REQUEST_CODE);
    }
}
