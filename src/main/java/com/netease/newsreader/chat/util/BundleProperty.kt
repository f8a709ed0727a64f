/*
 * Reads and writes a delegated property in a Bundle under the property's name, choosing the typed
 * get or put call by runtime type checks. getValue picks the getter from the type of defaultValue,
 * while setValue picks the putter from the type of the value being stored. Types that match no
 * branch are logged and otherwise ignored.
 */
package com.netease.newsreader.chat.util

import android.os.Bundle
import android.os.Parcelable
import com.netease.cm.core.log.NTLog
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Stores a property in [bundle] under the property's name; the type is chosen from [defaultValue].
 */
class BundleProperty<T>(
    private val bundle: Bundle,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    companion object {
        private val tag = NTLog.defaultTag("BundleDelegate")
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {

        // Branch order matters: Bundle is Parcelable, and String, the boxed numbers and IntArray
        // are Serializable, so each must be tested before those broader branches. Only a null
        // result is replaced by defaultValue, since getInt, getLong and getFloat return 0 for a
        // missing key.
        return when (defaultValue) {
            is String -> bundle.getString(property.name)
            is Int -> bundle.getInt(property.name)
            is Long -> bundle.getLong(property.name)
            is Float -> bundle.getFloat(property.name)
            is Bundle -> bundle.getBundle(property.name)
            is IntArray -> bundle.getIntArray(property.name)
            is Serializable -> bundle.getSerializable(property.name)
            is Parcelable -> bundle.getParcelable(property.name)
            is Boolean -> bundle.getBoolean(property.name)
            else -> {
                NTLog.d(
                    tag,
                    "type not match for ${property.name} in ${thisRef?.javaClass}"
                )
                // This null falls through to defaultValue below.
                null
            }
        } as? T ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A null value matches no branch, so it is only logged and any earlier entry under this
        // key stays in the bundle.
        when (value) {
            is String -> bundle.putString(property.name, value)
            is Int -> bundle.putInt(property.name, value)
            is Long -> bundle.putLong(property.name, value)
            is Float -> bundle.putFloat(property.name, value)
            is Bundle -> bundle.putBundle(property.name, value)
            is IntArray -> bundle.putIntArray(property.name, value)
            is Serializable -> bundle.putSerializable(property.name, value)
            is Parcelable -> bundle.putParcelable(property.name, value)
            is Boolean -> bundle.putBoolean(property.name, value)
            else -> NTLog.d(
                tag,
                "type not match for ${property.name} in ${thisRef?.javaClass}"
            )
        }
    }
}
