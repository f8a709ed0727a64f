package com.netease.community.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

object LiveDataUtils {
    /**
     * Posts only when both latest values are non-null. postValue is asynchronous, so rapid updates
     * can collapse into the newest pair.
     */
    private fun <A,B> postIfBothPresent(a: Ref.ObjectRef<A?>, b: Ref.ObjectRef<B?>, data: MediatorLiveData<Pair<A, B>>) {
        val valueA = a.element ?: return
        val valueB = b.element ?: return
        data.postValue(valueA to valueB)
    }

    /**
     * 保留LiveData的最新值的组合
     * Keeps the latest values of LiveData combination
     * @param a A LiveData
     * @param b B LiveData
     * @return data Data of A and B latest values, data will be not null
     */
    fun <A,B> combineLatest(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> {
        val data = MediatorLiveData<Pair<A, B>>()

        // Ref holders let both source observers share and update the latest values.
        val latestA = Ref.ObjectRef<A?>()
        val latestB = Ref.ObjectRef<B?>()

        data.addSource(a) {
            latestA.element = it
            postIfBothPresent(latestA,latestB,data)
        }

        data.addSource(b) {
            latestB.element = it
            postIfBothPresent(latestA,latestB,data)
        }
        return data
    }
}
