/*
 * Keeps the account's settings in one config storage group named "AccountConfig". Most properties
 * use typed delegates that read and write under the property's own name and fall back to "", 0 or
 * false when nothing is stored. The yd account value is written only in encoded form and is moved
 * over from an older plain-text key the first time it is read. Profile data goes through
 * ObjectCache instead and throws if it is read or written on the main thread.
 */
package com.netease.community.biz.account.data

import android.os.Looper
import android.text.TextUtils
import cache.ObjectCache
import com.netease.cm.core.Core
import app.settings.ConfigStorage
import app.settings.MmkvConfigStorage
import app.account.util.AccountTextUtils
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object ConfigAccount: Serializable {
    private const val ACCOUNT_GROUP = "AccountConfig"

    /**
     * One storage instance is shared by every delegate and by the migration code below, so all
     * keys live in the same group.
     */
    private val configManager = MmkvConfigStorage(ACCOUNT_GROUP)

    //属性名即存储的 key，禁止乱改
    private val stringConfigDelegate = StringConfigDelegate(configManager)

    private val intConfigDelegate = IntConfigDelegate(configManager)

    private val booleanConfigDelegate = BooleanConfigDelegate(configManager)

    var phoneLoginType
            by stringConfigDelegate

    var accountDataYdAccountEncrypt
            by stringConfigDelegate

    var nimAccountId
            by stringConfigDelegate

    var accountDataToken
            by stringConfigDelegate

    var accountDataSsn
            by stringConfigDelegate

    var accountDataPassport
            by stringConfigDelegate

    var accountDataInitId
            by stringConfigDelegate

    var profileDataEncPassport
            by stringConfigDelegate

    var profileDataUserId
            by stringConfigDelegate

    var profileDataNonageSwitch
            by stringConfigDelegate

    var profileDataPersonalizedRecommendSwitch
            by stringConfigDelegate

    var profileDataIsJoinedHive
            by booleanConfigDelegate

    /**
     * Not delegated: the plain value is worked out from accountDataYdAccountEncrypt on each read
     * and is never stored under this name.
     */
    var accountDataYdAccount: String
        get() {
            //如果加密后的明文字符为空，去取老的字符串；（老的字符串是明文，不是加密字符串）
            if (accountDataYdAccountEncrypt.isEmpty()) {
                val ydAccount = configManager.getString(ACCOUNT_GROUP, "accountDataYdAccount", "")!!
                if (ydAccount.isNotEmpty()) {
                    //加密保存成功后移除旧的明文字符串
                    val encryptString = AccountTextUtils.encryptAccountString(ydAccount)
                    // If encoding gives an empty string, the old key is kept, so the next read
                    // tries the move again. Example: the encoded field is empty and the old key
                    // holds "abc", so the encoded copy is saved, the old key is removed and "abc"
                    // is returned.
                    if (!TextUtils.isEmpty(encryptString)) {
                        accountDataYdAccountEncrypt = encryptString
                        configManager.remove(ACCOUNT_GROUP, "accountDataYdAccount")
                    }
                    return ydAccount
                }
                return ""
            } else {
                return AccountTextUtils.decryptAccountString(accountDataYdAccountEncrypt)
            }
        }
        set(value) {
            // Only the encoded field is written; once it is non-empty, later reads skip the
            // old-key branch.
            accountDataYdAccountEncrypt = AccountTextUtils.encryptAccountString(value)
        }

    //取个人档案信息，注意不能在主线程调用
    val profileData: ProfileData?
        @JvmName("getProfileData")
        get() {
            // A worker thread with no Looper gets null from myLooper(), which is not the main
            // looper, so the call is allowed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalThreadStateException("please call this in work thread")
            }
            // The nullable cast passes a null result through; a cached object of another type
            // would throw ClassCastException.
            return ObjectCache.getObject(Core.context(), "profile_data_cache_key") as ProfileData?
        }
    //存个人档案信息，注意不能在主线程调用
    @JvmName("setProfileData")
    fun setProfileData(value: ProfileData?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalThreadStateException("please call this in work thread")
        }
        // This must use the same key as the getter, or reads would not see what was written.
        ObjectCache.putWithExpiry(Core.context(), "profile_data_cache_key", value, 0)
    }

    /**
     * Because the storage key is property.name, renaming a delegated property loses its stored
     * value, and a missing key reads as "".
     */
    class StringConfigDelegate(private val config: ConfigStorage) : ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String =
                config.getString(ACCOUNT_GROUP, property.name, "")

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            config.putString(ACCOUNT_GROUP, property.name, value)
        }
    }

    /**
     * A missing key reads as 0.
     */
    class IntConfigDelegate(private val config: ConfigStorage) : ReadWriteProperty<Any?, Int> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Int =
                config.getInt(ACCOUNT_GROUP, property.name, 0)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            config.putInt(ACCOUNT_GROUP, property.name, value)
        }

    }

    /**
     * A missing key reads as false.
     */
    class BooleanConfigDelegate(private val config: ConfigStorage) : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
                config.getBoolean(ACCOUNT_GROUP, property.name, false)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            config.putBoolean(ACCOUNT_GROUP, property.name, value)
        }
    }

}
