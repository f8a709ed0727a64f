package com.netease.newsreader.chat.util

import android.os.Looper
import androidx.lifecycle.MutableLiveData

object ChatLiveUtils {

    /**
     * Sets the value at once on the main thread, else posts it there.
     */
    fun <T> setEvent(event: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.value = value
        } else {
            event.postValue(value)
        }
    }
}
