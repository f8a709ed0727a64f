/*
 * Sets a LiveData value directly on the main thread and posts it from any other thread.
 */
package app.res

import android.os.Looper
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.setValueSafely(value: T?) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        setValue(value)
    } else {
        postValue(value)
    }
}
