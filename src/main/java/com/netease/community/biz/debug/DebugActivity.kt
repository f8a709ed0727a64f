/*
 * Builds a Compose debug settings screen whose state lives in two observable holders. onCreate
 * loads the stored settings into them, then installs a ComposeView whose content() reads them.
 * Each tile click writes the new value both to its store (ConfigDebug or DebugConfig) and to the
 * map, and the map write is what makes the screen recompose. The host list is edited only in local
 * text state; it reaches ConfigDebug only through saveHostList, which validates it as JSON first.
 * restartApp relaunches the app so that values read at start are read again.
 */
package com.netease.community.biz.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.utils.AppUtils
import com.netease.newsreader.common.newsconfig.ConfigDebug
import debug.DebugConfig

// Row content blocks of the debug screen; each captures nothing, so one instance is shared.
val debugRowContent1: @Composable RowScope.() -> Unit = {}

/**
 * Like the block above, an empty lambda, so using it as a row's content draws nothing.
 */
val debugRowContent2: @Composable RowScope.() -> Unit = {}

val debugRowContent3: @Composable RowScope.() -> Unit = {}

val debugRowContent4: @Composable RowScope.() -> Unit = {}

val debugRowContent5: @Composable RowScope.() -> Unit = {}

val debugRowContent6: @Composable RowScope.() -> Unit = {}

val debugRowContent7: @Composable RowScope.() -> Unit = {}

val debugRowContent8: @Composable RowScope.() -> Unit = {}

val debugRowContent9: @Composable RowScope.() -> Unit = {}

val debugRowContent10: @Composable RowScope.() -> Unit = {}

val debugRowContent11: @Composable RowScope.() -> Unit = {}

val debugRowContent12: @Composable RowScope.() -> Unit = {}

val debugRowContent13: @Composable RowScope.() -> Unit = {}

val debugRowContent14: @Composable RowScope.() -> Unit = {}

val debugRowContent15: @Composable RowScope.() -> Unit = {}

val debugRowContent16: @Composable RowScope.() -> Unit = {}

val debugRowContent17: @Composable RowScope.() -> Unit = {}

val debugRowContent18: @Composable RowScope.() -> Unit = {}

val debugRowContent19: @Composable RowScope.() -> Unit = {}

val debugRowContent20: @Composable RowScope.() -> Unit = {}

val debugRowContent21: @Composable RowScope.() -> Unit = {}

val debugRowContent22: @Composable RowScope.() -> Unit = {}

val debugRowContent23: @Composable RowScope.() -> Unit = {}

val debugRowContent24: @Composable RowScope.() -> Unit = {}

val debugRowContent25: @Composable RowScope.() -> Unit = {}

val debugRowContent26: @Composable RowScope.() -> Unit = {}

val debugRowContent27: @Composable RowScope.() -> Unit = {}

val debugRowContent28: @Composable RowScope.() -> Unit = {}

val debugRowContent29: @Composable RowScope.() -> Unit = {}

val debugRowContent30: @Composable RowScope.() -> Unit = {}

val debugRowContent31: @Composable RowScope.() -> Unit = {}

val debugRowContent32: @Composable RowScope.() -> Unit = {}

val debugRowContent33: @Composable RowScope.() -> Unit = {}

val debugRowContent34: @Composable RowScope.() -> Unit = {}

val debugRowContent35: @Composable RowScope.() -> Unit = {}

val debugRowContent36: @Composable RowScope.() -> Unit = {}

val debugRowContent37: @Composable RowScope.() -> Unit = {}

val debugRowContent38: @Composable RowScope.() -> Unit = {}

val debugRowContent39: @Composable RowScope.() -> Unit = {}

val debugRowContent40: @Composable RowScope.() -> Unit = {}

val debugRowContent41: @Composable RowScope.() -> Unit = {}

val debugRowContent42: @Composable RowScope.() -> Unit = {}

val debugRowContent43: @Composable RowScope.() -> Unit = {}

val debugRowContent44: @Composable RowScope.() -> Unit = {}

val debugRowContent45: @Composable RowScope.() -> Unit = {}

val debugRowContent46: @Composable RowScope.() -> Unit = {}

val debugRowContent47: @Composable RowScope.() -> Unit = {}

val debugRowContent48: @Composable RowScope.() -> Unit = {}

val debugRowContent49: @Composable RowScope.() -> Unit = {}

/**
 * The debug settings: the server host type, the host list (host name to the addresses it resolves
 * to, read by HttpDnsManager when the app starts), http instead of https, request-body encryption
 * and skipping the verify code. They are kept in ConfigDebug; DebugConfig reads them in a debug
 * build. A new host list takes effect after a restart ("重启App").
 */
class DebugActivity : AppCompatActivity() {

    /**
     * Computed on every read rather than stored, so it always returns this activity.
     */
    val hostContext: Context get() = this

    val context: Context get() = this

    val logTag: String = "DebugActivity"

    /**
     * HOST_TYPE maps to a String and the other keys map to Booleans. content() casts with `as`, so
     * a missing key or a wrong type throws during composition.
     */
    private val values = mutableStateMapOf<DebugItemType, Any>()

    /**
     * Holds the text as typed. Edits stay here until the save button passes them to saveHostList.
     */
    private val hostListText = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, so that the first composition finds every key that
        // content() casts.
        loadValues()
        setContentView(ComposeView(this).apply { setContent { content() } })
    }

    private fun loadValues() {
        values[DebugItemType.HOST_TYPE] = ConfigDebug.getHostType(HOST_TYPES[0].first)
        values[DebugItemType.USE_HTTP] = ConfigDebug.getUseHttp(false)
        // These two values come from DebugConfig rather than ConfigDebug, matching the setters
        // their tiles call.
        values[DebugItemType.GALAXY_BODY_ENCRYPT] = DebugConfig.isGalaxyReqBodyEncrypt()
        values[DebugItemType.SKIP_VERIFY_CODE] = DebugConfig.isSkipVerifyCode()
        hostListText.value = ConfigDebug.getHostListStr()
    }

    @Composable
    fun content() {
        // Padding comes after verticalScroll, so it belongs to the scrolled content and scrolls
        // with it.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Row { with(ValueTextRow(this@DebugActivity, Color.Gray)) { ValueTextRow() } }
            Spacer(Modifier.height(12.dp))
            Text("环境信息", fontSize = 14.sp)
            Row { hostTypeTile(values[DebugItemType.HOST_TYPE] as String) }
            Spacer(Modifier.height(12.dp))
            Text("host列表 (JSON: 域名 -> [地址])", fontSize = 14.sp)
            // The field shows hostListText and writes each edit back to it. Without onValueChange
            // the typed text would never appear.
            OutlinedTextField(
                value = hostListText.value,
                onValueChange = { hostListText.value = it },
                modifier = Modifier.fillMaxWidth()
            )
            Row {
                // Saves whatever the field holds at click time, including unsaved edits or an
                // empty field.
                ActionButton("保存host列表") { saveHostList(hostListText.value) }
                with(RestartAppRow(this@DebugActivity)) { RestartAppRow() }
            }
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                with(HttpEncryptSwitchRows(this@DebugActivity, values)) { HttpEncryptSwitchRows() }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                skipVerifyCodeTile(values[DebugItemType.SKIP_VERIFY_CODE] as Boolean)
            }
        }
    }

    @Composable
    fun hostTypeTile(hostType: String) {
        // Draws one box per HOST_TYPES entry, in list order. If the stored type matches no key, no
        // box is highlighted.
        for ((type, label) in HOST_TYPES) {
            val selected = type == hostType
            Box(
                Modifier.padding(4.dp)
                    .background(if (selected) Color(0xFF3377FF) else Color(0xFFE5E5E5), RoundedCornerShape(4.dp))
                    .clickable {
                        // The store is written first and the map second. Only the map write
                        // triggers recomposition: tapping "测试" stores host_type_test, its box
                        // turns blue, and the previously selected box turns gray.
                        ConfigDebug.setHostType(type)
                        values[DebugItemType.HOST_TYPE] = type
                    }
            ) {
                // navButtonContent returns a composable lambda, which is invoked here inside the
                // Box.
                navButtonContent(label, if (selected) Color.White else Color.Black)()
            }
        }
    }

    @Composable
    fun httpTile(checked: Boolean) {
        // Follows the same pattern as the host tile: persist first, then update the map so the
        // switch redraws.
        switchTile("使用http", checked) {
            ConfigDebug.setUseHttp(it)
            values[DebugItemType.USE_HTTP] = it
        }
    }

    @Composable
    fun galaxyBodyEncryptTile(checked: Boolean) {
        switchTile("银河请求体加密", checked) {
            // Writes through DebugConfig, the same source loadValues reads this flag from.
            DebugConfig.setEnableGalaxyReqBodyEncrypt(it)
            values[DebugItemType.GALAXY_BODY_ENCRYPT] = it
        }
    }

    @Composable
    fun skipVerifyCodeTile(checked: Boolean) {
        switchTile("跳过验证码校验", checked) {
            DebugConfig.setDebugSkipVerifyCode(it)
            values[DebugItemType.SKIP_VERIFY_CODE] = it
        }
    }

    @Composable
    private fun switchTile(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
        Text(label, fontSize = 12.sp)
        Switch(checked = checked, onCheckedChange = onChange)
    }

    @Composable
    fun NavButton(text: String, onClick: () -> Unit) {
        Box(
            Modifier.padding(4.dp)
                .background(Color(0xFFE5E5E5), RoundedCornerShape(4.dp))
                .clickable(onClick = onClick)
        ) {
            navButtonContent(text, Color.Black)()
        }
    }

    @Composable
    fun ActionButton(text: String, onClick: () -> Unit) {
        Box(
            Modifier.padding(4.dp)
                .background(Color(0xFF3377FF), RoundedCornerShape(4.dp))
                .clickable(onClick = onClick)
        ) {
            actionButtonContent(text, Color.White)()
        }
    }

    /**
     * Stores the host list when it is empty (no mapping) or parses as a map of host name to
     * addresses; anything else is refused with a toast and nothing is stored.
     */
    fun saveHostList(text: String): Boolean {
        // The trimmed text is both validated and stored, so surrounding whitespace is never saved.
        // Input of only spaces becomes "" and is stored without parsing.
        val trimmed = text.trim()
        if (trimmed.isNotEmpty()) {
            val hosts: Map<String, List<String>>? = try {
                Gson().fromJson(trimmed, object : TypeToken<Map<String, List<String>>>() {}.type)
            } catch (e: JsonParseException) {
                null
            }
            if (hosts == null) {
                Toast.makeText(this, "host列表格式错误", Toast.LENGTH_SHORT).show()
                return false
            }
        }
        // Reached with either "" or text that parsed as a host-to-address-list map.
        ConfigDebug.setHostListStr(trimmed)
        Toast.makeText(this, "已保存，重启App后生效", Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * Concatenates the fixed label with whatever AppUtils reports as the version.
     */
    fun getVersionInfo(): String = "版本: " + AppUtils.getAppVersion()

    /**
     * Starts the launcher activity in a new task and ends this process, so that settings read once
     * at start (the host list) are read again.
     */
    fun restartApp() {
        // If the package has no launch intent, the method returns without restarting or killing
        // anything.
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        // CLEAR_TASK together with NEW_TASK starts the launcher activity in a fresh task instead
        // of stacking it on the current one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finishAffinity()
        // Killing the process after startActivity forces the relaunched app to reread settings at
        // start.
        Process.killProcess(Process.myPid())
    }

    companion object {
        /**
         * Pairs of stored key and on-screen label, drawn in this order. The first key is what
         * loadValues passes to getHostType.
         */
        private val HOST_TYPES = listOf(
            "host_type_release" to "正式",
            "host_type_test" to "测试",
            "host_type_pre" to "预发",
            "host_type_qa_test" to "QA测试"
        )

        @Composable
        fun invokeNavButton(activity: DebugActivity, text: String, onClick: () -> Unit) {
            activity.NavButton(text, onClick)
        }
    }
}
