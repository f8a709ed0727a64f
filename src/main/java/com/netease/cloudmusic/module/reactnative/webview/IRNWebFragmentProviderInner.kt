package com.netease.cloudmusic.module.reactnative.webview

/**
 * How an RN page supplies the fragment that hosts an embedded web view. RNHost keeps the one its
 * builder was given; ReactNativeManager.webFragmentProviders keeps one per activity.
 */
interface IRNWebFragmentProviderInner
