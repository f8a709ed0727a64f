package com.netease.cloudmusic.module.reactnative.rpc

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * The "NERCTNativeRPCModule" native module as its host sees it: told which activity, and which
 * fragment if any, the RN page lives in.
 */
interface INativeRpcModule {
    fun onActivityAttached(activity: Activity)

    fun onFragmentAttached(fragment: Fragment)
}
