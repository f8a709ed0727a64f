/*
 * Delegates a class-based service lookup to ServiceRegistry and passes on its nullable result.
 */
@file:JvmName("ServiceLookupKt")

package com.netease.cloudmusic.reactnative

import bridge.BaseService
import bridge.ServiceRegistry

fun <T : BaseService> getService(clazz: Class<T>): T? {
    return ServiceRegistry.getService(clazz)
}
