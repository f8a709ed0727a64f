/*
 * Keeps a process-wide registry that maps full protocol names of the form "defaultModule.module"
 * to the plugin classes that handle them. There are two separate maps: one for JsPlugin classes
 * and one for FEPlugin classes. Both are filled once, in the object's initializer. To build each
 * key, the code creates a throwaway instance of the class and reads its two names; the map stores
 * the class, not that instance. The lookup functions create a new instance on every call. The
 * listing functions read only the JsPlugin map, and for display they drop a module prefix from
 * each key.
 */
package app.jsbridge

import bee.ai.AiCallUpEndListener
import app.bridge2.AddEventListener
import app.bridge2.AppNamespaceHandler
import app.bridge2.AppNamespaceHandlerAlt
import app.bridge2.CalendarRemind2
import app.bridge2.ChangeFontScale
import app.bridge2.ChangeTheme
import app.bridge2.CheckPermission
import app.bridge2.CopyBridge
import app.bridge2.Decrypt
import app.bridge2.Emoticons
import app.bridge2.Encrypt2
import app.bridge2.EventPostHandler
import app.bridge2.GiftOpenHandler
import app.bridge2.GiftResultListener
import app.bridge2.KeyBackExitHandler
import app.bridge2.LongNotePublish
import app.bridge2.MainTabChangeListener
import app.bridge2.MediaVolumeHandler
import app.bridge2.NotePublish
import app.bridge2.OnEventListener
import app.bridge2.OpenMiniProgramHandler
import app.bridge2.PublishLongNote
import app.bridge2.PublishStateEvent
import app.bridge2.RequestPermission
import app.bridge2.SetStatusBar
import app.bridge2.Shaking
import app.bridge2.StorageReadHandler
import app.bridge2.Vibrate
import claw.bridge.ClawFigurePokeHandler
import claw.bridge.ClawFigureUpdateHandler
import com.netease.community.multiplatform.protocol.impl.comment.NtesPostCommentProtocol as CommentPostProtocol
import app.bridge.database.BatchInsertHandler
import app.bridge.database.CloseDbHandler
import app.bridge.database.CreateDbHandler
import app.bridge.database.CreateTableHandler
import app.bridge.database.DeleteHandler
import app.bridge.database.DropTableHandler
import app.bridge.database.InsertHandler
import app.bridge.database.QueryHandler
import app.bridge.database.UpdateHandler
import app.bridge.database.UpdateTableHandler
import pelvizo.DeleteTempLongNoteDraftProtocol
import pelvizo.GameCreateCancelProtocol
import pelvizo.GameCreateEndProtocol
import pelvizo.GameCreateProtocol
import pelvizo.GamePageCloseProtocol
import pelvizo.GamePublishProtocol
import pelvizo.GameStatusProtocol
import pelvizo.GameSwitchVersionProtocol
import pelvizo.GetGameDraftProtocol
import pelvizo.GetLongNoteDraftProtocol
import pelvizo.SetGameDraftProtocol
import pelvizo.SetLongNoteDraftProtocol
import groupchat.GroupChatSelectProtocol
import app.hive.HiveJoinProtocol
import jsbridge.PayJsApi
import jsbridge.StatusBarJsApi
import bridge.kv.KvClearMethod
import bridge.kv.KvCreateMethod
import bridge.kv.KvDeleteMethod
import bridge.kv.KvGetAllMethod
import bridge.kv.KvGetMethod
import bridge.kv.KvSetMethod
import app.bridge.lifecycle.LifeCycleStateChangeHandler
import app.bridge.lifecycle.LifeCycleStateHandler
import app.location.CheckPoiProtocol
import app.location.CountrySelectProtocol
import app.location.GpsLocationProtocol
import app.location.PoiProtocol
import app.location.ProvinceSelectProtocol
import app.bridge.log.DebugLogHandler
import app.bridge.log.ErrorLogHandler
import app.bridge.log.InfoLogHandler
import app.bridge.log.LogMonitorHandler
import bridge.navigator.NavigatorCloseProtocol
import bridge.navigator.NavigatorEventProtocol
import bridge.navigator.NavigatorOpenProtocol
import app.protocol.FEPlugin
import app.protocol.JsPlugin
import app.jsbridge2.SearchKeywordHandler
import app.jsbridge2.SearchSelfChangeHandler
import app.share5.ShareCardProtocol
import app.share5.ShareProtocol
import app.share5.ShowShareCardLoadingProtocol
import app.share5.ShowShareMenuProtocol
import velvera.TaskCompleteBridge
import velvera.TaskUpdatePoolBridge
import ui.toast.ToastShowAction
import app.track.SendEventHandler
import app.bridge.UserInfoObserver
import com.netease.community.multiplatform.protocol.impl.ai.NtesAiCallUpProtocol
import com.netease.community.multiplatform.protocol.impl.file.FileExistProtocol
import com.netease.community.multiplatform.protocol.impl.file.FileMd5Protocol
import com.netease.community.multiplatform.protocol.impl.file.FileUriProtocol
import com.netease.community.multiplatform.protocol.impl.file.NtesFileAppendProtocol
import com.netease.community.multiplatform.protocol.impl.file.NtesFileDeleteProtocol
import com.netease.community.multiplatform.protocol.impl.file.NtesFileReadProtocol
import com.netease.community.multiplatform.protocol.impl.file.NtesFileRenameProtocol
import com.netease.community.multiplatform.protocol.impl.file.NtesFileUnzipProtocol
import com.netease.community.multiplatform.protocol.impl.file.NtesFileWriteProtocol
import com.netease.community.multiplatform.protocol.impl.file.NtesFileZipProtocol
import com.netease.community.multiplatform.protocol.impl.im.NtesSendIMMessageProtocol
import com.netease.community.multiplatform.protocol.impl.media.NtesCameraProtocol
import com.netease.community.multiplatform.protocol.impl.media.NtesSelectMediaProtocol
import com.netease.community.multiplatform.protocol.impl.media.SaveImageProtocol
import com.netease.community.multiplatform.protocol.impl.media.ViewImageEditProtocol
import com.netease.community.multiplatform.protocol.impl.media.ViewImageHandler
import com.netease.community.multiplatform.protocol.impl.media.ViewMediaEditHandler
import com.netease.community.multiplatform.protocol.impl.media.ViewMediaHandler
import com.netease.community.multiplatform.protocol.impl.net.DownloadFileHandler
import com.netease.community.multiplatform.protocol.impl.net.FileDeletedListener
import com.netease.community.multiplatform.protocol.impl.net.GetHeadersHandler
import com.netease.community.multiplatform.protocol.impl.net.GetNetStateHandler
import com.netease.community.multiplatform.protocol.impl.net.NetBodyParser
import com.netease.community.multiplatform.protocol.impl.net.NetworkChangeListener
import com.netease.community.multiplatform.protocol.impl.net.NtesSelectFileProtocol
import com.netease.community.multiplatform.protocol.impl.net.PreloadHandler
import com.netease.community.multiplatform.protocol.impl.net.ReportHandler
import com.netease.community.multiplatform.protocol.impl.net.SaveFileHandler
import com.netease.community.multiplatform.protocol.impl.net.ScoreRankHandler
import com.netease.community.multiplatform.protocol.impl.net.UploadFileCancelHandler
import com.netease.community.multiplatform.protocol.impl.net.UploadFileHandler
import com.netease.community.multiplatform.protocol.impl.file.ViewFileProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.AppGyroscopeHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.AppOrientationHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.CancelAccountProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.CloseViewProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.CloseWebviewProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.CopyProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.DeviceInfoHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.DisableGestureProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.EnableGestureHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.GyroscopeHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.HeadersHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesConfirmProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesEncryptProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesGetColumnInfoProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesIMSendActivityMessageProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesOpenProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesOpenUrlProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesPreloadAssetsProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesShareCardProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesShareProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesShareSelectToProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesTraceProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesUploadImageProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesVerifyPhoneProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.OrientationHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.PostStateBridge
import com.netease.community.multiplatform.protocol.impl.ntesapp.PublishBridge
import com.netease.community.multiplatform.protocol.impl.ntesapp.PushViewBridge
import com.netease.community.multiplatform.protocol.impl.ntesapp.RequestBridge
import com.netease.community.multiplatform.protocol.impl.ntesapp.SetColumnInfoBridge
import com.netease.community.multiplatform.protocol.impl.ntesapp.SetTitleBridge
import com.netease.community.multiplatform.protocol.impl.ntesapp.ShakingProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.ShareMenuProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.StateHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.TopBarHeightHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.ToastProtocol
import com.netease.community.multiplatform.protocol.impl.ntesapp.UserInfoHandler
import com.netease.community.multiplatform.protocol.impl.ntesapp.VibrateProtocol
import com.netease.community.multiplatform.protocol.impl.share.NtesShowShareCardFailProtocol
import com.netease.community.multiplatform.protocol.impl.toast.NtesShowSnackBarProtocol

/**
 * A Kotlin object is initialized the first time any of its members is touched, and the JVM runs
 * that class initialization once. The init block below has therefore filled both maps before any
 * caller can read them. If that first initialization throws, the JVM reports the failure as an
 * initializer error, and every later access to the object fails as well.
 */
object ProtocolManager {

    private const val TAG = "NtesMultiPlatformProtocolManager"

    /**
     * Maps a full name such as "ntesapp.request" to the JsPlugin class registered under it.
     * mutableMapOf returns a LinkedHashMap, so getAllMethods, getVisibleMethods and
     * getModuleMethods list names in the order they were first registered. If a later class
     * registers a name that already exists, it replaces the stored class. The name keeps its
     * original position in the order.
     */
    private val protocols = mutableMapOf<String, Class<out JsPlugin>>()
    /**
     * Holds FEPlugin classes under the same "defaultModule.module" key format, but in a separate
     * namespace from protocols. The same full name can appear in both maps without a clash.
     * Entries here can only be reached through getExtraProtocol, and none of the listing functions
     * include them.
     */
    private val extraProtocols = mutableMapOf<String, Class<out FEPlugin>>()

    /**
     * 隐藏的接口列表
     */
    private val hiddenMethods = listOf(
        "ntesapp.request",
        "ntesapp.getTopBarHeight",
        "ntesapp.gesture",
        "ntesapp.setOrientation",
    )

    /**
     * 注册协议对象，在 init 时注册
     */
    private fun registerProtocols(vararg clazzs: Class<out JsPlugin>) {
        // Classes are processed in argument order. When two classes report the same default module
        // name and module name, the class that appears later in the argument list is the one kept.
        // The other becomes unreachable by name.
        clazzs.forEach {
            // This instance exists only so its two names can be read, and nothing keeps it
            // afterwards. Each registered class therefore needs a no-argument constructor that
            // Class.newInstance can call. That constructor runs once here at registration, and
            // again on every later lookup. An exception thrown here escapes the init block and
            // aborts initialization of the whole object. In that case none of the protocols
            // registered after this class are added.
            val intent = it.newInstance()
            // The key is built as default module name, a dot, then module name. For example, a
            // plugin reporting "ntesapp" and "setOrientation" is stored as
            // "ntesapp.setOrientation". That exact string is what hiddenMethods compares against,
            // and what callers must pass to getProtocol. getModuleMethods("ntesapp") would list
            // this entry as "setOrientation".
            val key = "${intent.getDefaultModuleName()}.${intent.getModuleName()}"
            // The map stores the Class rather than the instance built above. Because of this,
            // getProtocol hands each caller a separate, freshly constructed plugin, so any state a
            // plugin keeps does not carry over from one lookup to the next.
            protocols[key] = it
        }
    }

    /**
     * 注册额外的 protocol
     */
    private fun registerExtraProtocols(vararg clazzs: Class<out FEPlugin>) {
        // The loop mirrors registerProtocols but writes into extraProtocols. A duplicate key here
        // replaces only an earlier extra protocol and never affects an entry in protocols.
        clazzs.forEach {
            // As in registerProtocols, this is a temporary instance created only to read the
            // names. The class therefore needs a no-argument constructor, and any exception here
            // stops the rest of initialization.
            val protocol = it.newInstance()
            // The key uses the same "defaultModule.module" format as the main map, so
            // getExtraProtocol is looked up with the same kind of full name string as getProtocol.
            val key = "${protocol.getDefaultModuleName()}.${protocol.getModuleName()}"
            // Only the Class is kept, so each getExtraProtocol call builds a new FEPlugin
            // instance.
            extraProtocols[key] = it
        }
    }

    /**
     * 获取所有注册的协议，不包括隐藏的列表
     */
    fun getVisibleMethods(): List<String> = protocols.filter { !hiddenMethods.contains(it.key) }.keys.toList().map { it.replace("ntesapp.", "") }

    /**
     * 获取所有注册的协议，包括隐藏的列表
     */
    fun getAllMethods(): List<String> = protocols.keys.toList().map { it.replace("ntesapp.", "") }

    /**
     * 获取与指定前缀相关的方法
     */
    fun getModuleMethods(module: String): List<String> = protocols.keys.toList().filter { it.startsWith("$module.") }.map { it.replace("$module.", "") }

    /**
     * 通过 protocol 名字获取协议对象
     */
    fun getProtocol(fullName: String): JsPlugin? = protocols[fullName]?.newInstance()

    /**
     * 通过 extra protocol 名字获取协议对象
     */
    fun getExtraProtocol(fullName: String): FEPlugin? = extraProtocols[fullName]?.newInstance()

    /**
     * The init block runs once, during the first access to ProtocolManager. The main protocols are
     * registered before the extra ones. Because each call constructs every listed class once, the
     * cost of the first access grows with the number of classes listed.
     */
    init {

        // Argument order matters in two ways. It decides which class wins if two classes report
        // the same full name, and it sets the order in which names come back from the listing
        // functions. The grouping comments are only for readers; every class in this one call goes
        // into the same protocols map. A class added here becomes callable by its full name right
        // away. It also appears in getAllMethods, and in getVisibleMethods unless its full key is
        // one of the four entries in hiddenMethods. Removing a class here makes getProtocol return
        // null for its name.
        registerProtocols(
            RequestBridge::class.java,
            ToastProtocol::class.java,
            CopyProtocol::class.java,
            ShareMenuProtocol::class.java,
            NtesShareProtocol::class.java,
            TopBarHeightHandler::class.java,
            CloseViewProtocol::class.java,
            DisableGestureProtocol::class.java,
            EnableGestureHandler::class.java,
            NtesConfirmProtocol::class.java,
            NtesGetColumnInfoProtocol::class.java,
            HeadersHandler::class.java,
            StateHandler::class.java,
            NtesOpenProtocol::class.java,
            NtesOpenUrlProtocol::class.java,
            PostStateBridge::class.java,
            PublishBridge::class.java,
            GetLongNoteDraftProtocol::class.java,
            SetLongNoteDraftProtocol::class.java,
            DeleteTempLongNoteDraftProtocol::class.java,
            PushViewBridge::class.java,
            NtesEncryptProtocol::class.java,
            NtesTraceProtocol::class.java,
            NtesUploadImageProtocol::class.java,
            CancelAccountProtocol::class.java,
            DeviceInfoHandler::class.java,
            UserInfoHandler::class.java,
            NtesVerifyPhoneProtocol::class.java,
            CloseWebviewProtocol::class.java,
            SetTitleBridge::class.java,
            NtesPreloadAssetsProtocol::class.java,
            StatusBarJsApi::class.java,
            NtesShareCardProtocol::class.java,
            SetColumnInfoBridge::class.java,
            ShakingProtocol::class.java,
            VibrateProtocol::class.java,
            GyroscopeHandler::class.java,
            OrientationHandler::class.java,
            AppGyroscopeHandler::class.java,
            AppOrientationHandler::class.java,

            // network
            NetBodyParser::class.java,
            GetNetStateHandler::class.java,
            UploadFileHandler::class.java,
            UploadFileCancelHandler::class.java,
            DownloadFileHandler::class.java,
            PreloadHandler::class.java,
            GetHeadersHandler::class.java,
            ReportHandler::class.java,
            SaveFileHandler::class.java,
            SendEventHandler::class.java,
            PublishLongNote::class.java,
            LongNotePublish::class.java,
            NotePublish::class.java,
            GameCreateProtocol::class.java,
            GameCreateEndProtocol::class.java,
            GamePageCloseProtocol::class.java,
            GameCreateCancelProtocol::class.java,
            GameSwitchVersionProtocol::class.java,
            GamePublishProtocol::class.java,
            SetGameDraftProtocol::class.java,
            GetGameDraftProtocol::class.java,
            CopyBridge::class.java,
            Emoticons::class.java,
            Encrypt2::class.java,
            Decrypt::class.java,
            RequestPermission::class.java,
            CheckPermission::class.java,
            SetStatusBar::class.java,
            app.bridge2.DeviceInfoHandler::class.java,
            EventPostHandler::class.java,
            OpenMiniProgramHandler::class.java,
            AppNamespaceHandlerAlt::class.java,
            AppNamespaceHandler::class.java,
            StorageReadHandler::class.java,
            Vibrate::class.java,
            Shaking::class.java,
            PayJsApi::class.java,
            KeyBackExitHandler::class.java,
            CalendarRemind2::class.java,
            MediaVolumeHandler::class.java,
            GiftOpenHandler::class.java,
            AddEventListener::class.java,
            // 以下为db相关协议
            CreateDbHandler::class.java,
            CloseDbHandler::class.java,
            CreateTableHandler::class.java,
            UpdateTableHandler::class.java,
            DropTableHandler::class.java,
            InsertHandler::class.java,
            BatchInsertHandler::class.java,
            DeleteHandler::class.java,
            QueryHandler::class.java,
            UpdateHandler::class.java,

            // 以下为file相关协议
            FileMd5Protocol::class.java,
            NtesFileZipProtocol::class.java,
            NtesFileUnzipProtocol::class.java,
            NtesFileReadProtocol::class.java,
            FileExistProtocol::class.java,
            NtesFileWriteProtocol::class.java,
            NtesFileAppendProtocol::class.java,
            NtesFileRenameProtocol::class.java,
            NtesFileDeleteProtocol::class.java,
            FileUriProtocol::class.java,
            NtesSelectFileProtocol::class.java,
            ViewFileProtocol::class.java,
            // 以下为kv存储相关协议
            KvClearMethod::class.java,
            KvCreateMethod::class.java,
            KvDeleteMethod::class.java,
            KvGetAllMethod::class.java,
            KvGetMethod::class.java,
            KvSetMethod::class.java,
            // 以下为lifecycle相关协议
            LifeCycleStateHandler::class.java,
            // 以下为navigator相关协议
            NavigatorOpenProtocol::class.java,
            NavigatorCloseProtocol::class.java,
            // 以下为toast相关协议
            ToastShowAction::class.java,
            NtesShowSnackBarProtocol::class.java,
            // 媒体相关协议
            NtesSelectMediaProtocol::class.java,
            NtesCameraProtocol::class.java,
            SaveImageProtocol::class.java,
            ViewImageHandler::class.java,
            ViewImageEditProtocol::class.java,
            ViewMediaEditHandler::class.java,
            ViewMediaHandler::class.java,
            // 以下为评论相关协议
            CommentPostProtocol::class.java,
            // 以下为日志服务协议
            InfoLogHandler::class.java,
            DebugLogHandler::class.java,
            ErrorLogHandler::class.java,
            LogMonitorHandler::class.java,
            // 以下为个人主页协议服务协议
            app.bridge.GetUserInfoHandler::class.java,
            app.bridge.UpdateProfileHandler::class.java,
            app.bridge.LogoutHandler::class.java,
            // 以下为分享相关协议
            ShareCardProtocol::class.java,
            ShareProtocol::class.java,
            ShowShareCardLoadingProtocol::class.java,
            NtesShowShareCardFailProtocol::class.java,
            ShowShareMenuProtocol::class.java,
            // 以下为位置相关协议
            CountrySelectProtocol::class.java,
            ProvinceSelectProtocol::class.java,
            GpsLocationProtocol::class.java,
            CheckPoiProtocol::class.java,
            PoiProtocol::class.java,

            NtesShareSelectToProtocol::class.java,
            SearchSelfChangeHandler::class.java,
            SearchKeywordHandler::class.java,
            HiveJoinProtocol::class.java, //hive
            GroupChatSelectProtocol::class.java,
            NtesIMSendActivityMessageProtocol::class.java,
            NtesSendIMMessageProtocol::class.java,
            TaskUpdatePoolBridge::class.java, //关于任务中心的协议
            TaskCompleteBridge::class.java,
            ScoreRankHandler::class.java,

            NtesAiCallUpProtocol::class.java, // AI 通话协议

            ClawFigureUpdateHandler::class.java,// 赛博Figure更新
            ClawFigurePokeHandler::class.java// 赛博Figure戳一下
        )

        // These classes go into extraProtocols, so only getExtraProtocol can find them, and they
        // never appear in getVisibleMethods, getAllMethods or getModuleMethods. This call runs
        // after registerProtocols. If a class in the first call throws during construction, this
        // call is never reached, and the extra map stays empty for as long as the object is
        // unusable.
        registerExtraProtocols(

            UserInfoObserver::class.java, //监听用户信息修改
            // 以下为导航事件协议
            NavigatorEventProtocol::class.java,
            // 以下为主题切换协议
            ChangeTheme::class.java,
            // 以下为网络状态变更协议
            NetworkChangeListener::class.java,
            // 以下为主tab切换协议
            MainTabChangeListener::class.java,
            // 以下为 LifecycleState协议的回调
            LifeCycleStateChangeHandler::class.java,
            // 以下为发表文章状态事件
            PublishStateEvent::class.java,
            OnEventListener::class.java,
            // 以下为字体缩放调整协议
            ChangeFontScale::class.java,
            // 以下为打赏结果协议
            GiftResultListener::class.java,
            // 以下为删除文件监听协议
            FileDeletedListener::class.java,
            GameStatusProtocol::class.java,
            AiCallUpEndListener::class.java
        )
    }
}
