/*
 * Shows a debug list of saved login accounts and lets the user switch to, delete or add one.
 * `loadUserList` reads the list as JSON from a file in the app's files directory and makes sure
 * the current account is on it. `DebugAccountSwitch` keeps the list in Compose state and writes it
 * back through `saveUserList` after each delete or add. Tapping a row makes that account and
 * profile current in `AccountManager` and `ProfileManager`, then opens `MainActivity` with
 * `FLAG_ACTIVITY_CLEAR_TASK`. `fetchProfileData` turns a Volley request callback into a suspend
 * call, so adding an account can wait for that account's profile.
 */
package com.netease.community.biz.debug

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.data.ProfileData
import com.netease.community.biz.account.flow.AccountFlowErrorException
import com.netease.community.biz.account.flow.error.ToastError
import com.netease.community.biz.home.MainActivity
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.request2.RequestDefine
import app.net.volley.ResponseListener
import request.helpers.ResponseCodeChecker
import app.util3.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import parser.Parser2
import request.ConfiguredRequest
import volley.VolleyManager
import java.io.File

/**
 * 切换登录账号
 * */
@Composable
fun DebugAccountSwitch() {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Read once on first composition and never refreshed, so the highlighted row stays the same
    // until the screen is composed again.
    val currentAccount by remember {
        mutableStateOf(AccountManager.getData())
    }
    var accounts by remember {
        mutableStateOf(emptyList<DebugAccount>())
    }
    // The `Unit` key makes the file load run once each time this composable enters the
    // composition, not on every recomposition.
    LaunchedEffect(key1 = Unit) {
        accounts = loadUserList()
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        content = {
            items(items = accounts) { account ->
                DebugAccountItem(
                    account,
                    currentAccount,
                    onDelete = {
                        val list = accounts.toMutableList()
                        list.remove(account)
                        accounts = list
                        lifecycleOwner.lifecycleScope.launch {
                            // Each delete overwrites the whole file with the list as it stands
                            // after that delete.
                            saveUserList(accounts)
                        }
                    }
                )
            }
        }
    )
    Button(onClick = {
        showInputView { ydAccount ->
            val account = AccountData(ydAccount = ydAccount)
            lifecycleOwner.lifecycleScope.launch {
                // A failed request resumes with an exception, which is caught here and ends the
                // launch, so nothing after this line runs.
                // Only a null profile, returned when the response code is not a success, falls
                // back to the default profile.
                val profileData = (try {
                    fetchProfileData(account)
                } catch (e: AccountFlowErrorException) {
                    e.printStackTrace()
                    return@launch
                }) ?: ProfileData.getEmptyData()
                withContext(Dispatchers.Main) {
                    // Entries are not checked for duplicates, so adding a `ydAccount` that is
                    // already listed appends a second row for it.
                    accounts = accounts + DebugAccount(account, profileData)
                }
                // The new account is only stored here; the current login in `AccountManager` is
                // unchanged when `MainActivity` opens.
                saveUserList(accounts)
                startMainActivity(context)
            }
        }
    }) {
        Text(text = "添加账号")
    }
}

@Composable
fun DebugAccountItem(
    account: DebugAccount,
    currentAccount: AccountData,
    onDelete: () -> Unit,
) {
    val context = LocalContext.current
    // Accounts are matched by `ydAccount` alone, so two entries with the same `ydAccount` both
    // show as selected.
    val isSelected = currentAccount.ydAccount == account.accountData.ydAccount
    Row(
        modifier = Modifier.Companion
            .selectable(
                selected = isSelected,
                enabled = !isSelected
            ) {
                // The account and profile are written before the login state is set to true, so
                // the activity started next sees the switched account as logged in.
                AccountManager.update(account.accountData)
                ProfileManager.update(account.profileData)
                AccountManager.updateLoginState(true)
                startMainActivity(context)
            }
            .background(color = if (isSelected) Color.Companion.Yellow else Color.Companion.Transparent)
            .padding(12.dp),
        horizontalArrangement =  Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "${account.profileData.nick}\n${account.accountData.ydAccount}",
            modifier = Modifier.weight(1F)
        )
        // The current account has no delete button, so the list cannot lose it through this
        // screen.
        if (!isSelected) {
            Button(onClick = { onDelete() }) {
                Text(text = "删除")
            }
        }
    }
}

/**
 * 查询用户详情
 * */
suspend fun fetchProfileData(accountData: AccountData): ProfileData? {
    // Exactly one listener callback resumes the continuation, either with a profile or null, or
    // with an exception.
    return suspendCoroutine { continuation ->
        VolleyManager.addRequest(ConfiguredRequest(
            RequestDefine.getLoginDetail(accountData, true),
            Parser2<ProfileData> { s ->
                val data = JsonUtils.fromJsonToken<NGBaseDataBean<ProfileData>>(s, object : TypeToken<NGBaseDataBean<ProfileData>>() {})
                // A body whose code is not a success yields null, which reaches `onResponse` as a
                // null profile.
                if (ResponseCodeChecker.isSuccessNgCode(data)) data.data else null
            },
            object: ResponseListener<ProfileData> {
                override fun onResponse(requestId: Int, response: ProfileData?) {
                    continuation.resumeWith(Result.success(response))
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    // The `VolleyError` details are dropped, and every network failure becomes the
                    // same `ToastError` wrapped in `AccountFlowErrorException`.
                    continuation.resumeWithException(AccountFlowErrorException(ToastError()))
                }
            }
        ))
    }
}

/**
 * 直接进入首页
 * */
fun startMainActivity(context: Context) {
    val intent = MainActivity.createIntent(context)
    // The clear-task flag is added on top of whatever flags `createIntent` has already set.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intent)
}

/**
 * `loadUserList` and `saveUserList` both use this file name under `filesDir`.
 */
private const val DATA_FILE = "debug_user_info"

suspend fun loadUserList(): List<DebugAccount> {
    val result = mutableListOf<DebugAccount>()
    withContext(Dispatchers.IO) {
        // Any read or parse failure is printed and leaves `result` empty, so a corrupt file
        // behaves like a missing one.
        try {
            val file = File(Core.context().filesDir, DATA_FILE)
            if (file.exists()) {
                val json = file.readText()
                if (json.isNotEmpty()) {
                    val data = JsonUtils.fromJsonClass(json, DebugAccountProfileData::class.java)
                    if (data != null) {
                        result.addAll(data.items)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Example: with no file, `result` is empty, `hasCurrent` is false, and the list becomes just
    // the current account, which is then saved.
    val hasCurrent = result.any { it.accountData.ydAccount == AccountManager.getData().ydAccount }
    if (!hasCurrent) {
        // The current account goes in at index 0, so it is the first row whenever it had to be
        // added here.
        result.add(0, DebugAccount(AccountManager.getData(), ProfileManager.getData()))
        saveUserList(result)
    }
    return result
}

/**
 * The whole file is replaced on each call, and write errors are only printed, so a failed save
 * keeps the previous file contents.
 */
suspend fun saveUserList(data: List<DebugAccount>) {
    withContext(Dispatchers.IO) {
        try {
            val file = File(Core.context().filesDir, DATA_FILE)
            if (!file.exists()) {
                file.createNewFile()
            }
            val userInfo = DebugAccountProfileData(data)
            val json = JsonUtils.toJson(userInfo)
            file.writeText(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
