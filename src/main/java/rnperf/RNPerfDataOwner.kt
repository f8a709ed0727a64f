package rnperf

import com.netease.cloudmusic.core.reactnative.RNPerfData

/**
 * A page that keeps the load timings of the React Native host it shows.
 */
internal interface RNPerfDataOwner {
    fun getPerfData(): RNPerfData?
}
