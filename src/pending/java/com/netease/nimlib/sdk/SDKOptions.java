/*
 * Holds SDK-wide settings as public mutable fields, with no accessors and no checks on the values.
 * Object-typed fields with no initializer start as null, and primitive fields start with the
 * defaults written here or with Java's zero values. Some defaults come from constants at the end
 * of the class, and the Integer mode fields only name their defaults there. DEFAULT is a single
 * instance built from these same initializers.
 */
package com.netease.nimlib.sdk;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.auth.AuthProvider;
import com.netease.nimlib.sdk.auth.ChatRoomAuthProvider;
import com.netease.nimlib.sdk.auth.ChatRoomLoginExtProvider;
import com.netease.nimlib.sdk.auth.LoginExtProvider;
import com.netease.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.NotificationChannelProvider;
import com.netease.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;
import com.netease.nimlib.sdk.sync.SyncConfig;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * SDK可选配置项
 */
public class SDKOptions {
    /**
     * DEFAULT is final only as a reference, so its fields stay writable and any change is seen by
     * every user of DEFAULT. It is created during class initialization, so field initializers such
     * as the SyncConfig builder and the CaptureDeviceInfoConfig constructor run for it at that
     * time.
     */
    public static final @NonNull
    SDKOptions DEFAULT = new SDKOptions();

    /**
     * 单进程UI层配置模式，默认值见{@link #DEFAULT_SINGLE_PROCESS_UI_CONFIG_MODE}
     */
    public Integer singleProcessUiConfigMode;

    /**
     * 单进程Push配置模式，默认值见{@link #DEFAULT_SINGLE_PROCESS_PUSH_CONFIG_MODE}
     */
    public Integer singleProcessPushConfigMode;

    /**
     * 状态栏通知配置
     */
    public StatusBarNotificationConfig statusBarNotificationConfig;

    /**
     * 通知渠道提供者
     */
    public NotificationChannelProvider notificationChannelProvider;


    /**
     * 开发者平台分配的appkey
     */
    public String appKey;

    /**
     * SDK 存储根目录
     */
    public String sdkStorageRootPath;

    /**
     * 用户信息提供者
     */
    public UserInfoProvider userInfoProvider;

    /**
     * 通知栏消息文案定制
     */
    public MessageNotifierCustomization messageNotifierCustomization;

    /**
     * 是否使用assets目录中的服务器地址配置
     */
    public boolean useAssetServerAddressConfig = false;


    /**
     * 是否预下载附件
     */
    public boolean preloadAttach = true;

    /**
     * 缩略图的宽高
     */
    public int thumbnailSize = 350;

    /**
     * 网络变化时的重连策略
     */
    public ReconnectStrategy reconnectStrategy;

    /**
     * 会话消息已读回执开关
     */
    public boolean sessionReadAck = false;

    /**
     * 第三方推送配置
     */
    public MixPushConfig mixPushConfig;

    /**
     * 登录扩展信息提供者
     */
    public LoginExtProvider loginExtProvider;
    /**
     * 登录自定义标签
     */
    public String loginCustomTag;
    /**
     * 聊天室登录扩展接口
     */
    public ChatRoomLoginExtProvider chatroomLoginExtProvider;
    /**
     * 聊天室登录鉴权提供者
     */
    public ChatRoomAuthProvider chatroomAuthProvider;
    /**
     * 是否提升sdk进程的优先级
     */
    public boolean improveSDKProcessPriority = true;
    /**
     * 是否预加载服务器地址
     */
    public boolean preLoadServers = true;
    /**
     * 群通知消息是否计入未读数
     */
    public boolean teamNotificationMessageMarkUnread = false;
    /**
     * 使用XLog作为底层日志库
     */
    public boolean useXLog = false;
    /**
     * 限制总日志大小，单位为MB（兆）
     */
    public int totalLogSizeInMB = 200;
    /**
     * 限制每个日志文件大小，单位为MB（兆）
     */
    public int maxLogFileSizeInMB = 10;
    /**
     * 日志保留天数
     */
    public int logRetentionDays = 10;
    /**
     * 日志清理比率
     */
    public float logCleanupRatio = 1f;
    /**
     * 归档日志是否压缩
     */
    public boolean archivedLogCompressionEnabled = true;
    /**
     * 是否开启动图缩略图功能
     */
    public boolean animatedImageThumbnailEnabled = false;

    /**
     * 是否使用异步线程初始化SDK
     */
    public boolean asyncInitSDK = false;

    /**
     * 是否禁用同步调用等待
     */
    public boolean disableSyncCallAwait = false;

    /**
     * 是否精简IM功能
     */
    public boolean reducedIM = false;

    /**
     * 是否检查应用Manifest文件中的配置项
     */
    public boolean checkManifestConfig = false;

    /**
     * 是否使用退避重连策略
     */
    public boolean enableBackOffReconnectStrategy = true;

    /**
     * 是否开启后台保活
     */
    public boolean enableBackgroundKeepAlive = false;

    /**
     * 是否禁止在后台重连
     */
    public boolean disableReconnectInBackground = false;

    /**
     * 是否开启LBS优化
     */
    public boolean enableLBSOptimize = true;
    /**
     * 是否开启群消息服务端ack能力
     */
    public boolean enableTeamMsgAck = false;

    /**
     * 是否开启Lucene搜索
     */
    public boolean enableLucene = true;

    /**
     * 是否启用FCS
     */
    public boolean enableFcs = true;
    /**
     * FCS下载鉴权策略
     */
    public FcsDownloadAuthStrategy fcsDownloadAuthStrategy;
    /**
     * 文件分片上传阈值，超过该阈值则使用分片
     */
    public int fcsMultipartUploadThresholdInMB = 5;

    /**
     * NOS token 场景配置
     */
    public NosTokenSceneConfig mNosTokenSceneConfig;

    /**
     * 是否使用NT Server
     */
    public boolean useNtServer = true;

    @Deprecated
    public boolean disableAwake = false;

    /**
     * 获取服务器时间的间隔
     */
    public long fetchServerTimeInterval = 2000;

    /**
     * Like the field above, this one is marked deprecated but can still be assigned, and it
     * defaults to false.
     */
    @Deprecated
    public boolean reportImLog = false;

    /**
     * This field has no initializer, so as a boolean it starts as false, the same as the
     * deprecated flags before it.
     */
    @Deprecated
    public boolean disableReport;

    /**
     * 服务器配置
     */
    public ServerAddresses serverConfig;

    /**
     * 登录鉴权提供者
     *
     * @see AuthProvider
     */
    public AuthProvider authProvider;

    /**
     * 数据库加密密钥
     */
    public String databaseEncryptKey;

    /**
     * 自定义推送内容类型
     */
    public String customPushContentType = "";

    /**
     * 最近会话消息摘要策略
     */
    public RecentContactContentSource recentContactContentSource = RecentContactContentSource.MessageTypeTipPreferred;

    /**
     * 置顶会话是否需要通知栏提醒
     */
    public boolean notifyStickTopSession = false;


    /**
     * 是否在控制台输出日志
     */
    public boolean consoleLogEnabled;

    /**
     * qchat 正在输入事件的最小发送间隔
     */
    public long qChatTypingEventMinInterval = MIN_MSG_TYPING_EVENT_INTERVAL;

    /**
     * This starts as false, so a caller who only sets the typing interval above gets no automatic
     * subscription unless it also sets this flag.
     */
    public boolean qchatAutoSubscribe = false;

    /**
     * 计算未读数时是否考虑撤回的消息
     */
    public boolean shouldConsiderRevokedMessageUnreadCount;

    /**
     * 自定义客户端类型
     */
    public Integer customClientType;

    /**
     * 是否启用前台服务
     */
    public boolean enableForegroundService = false;

    /**
     * CDN请求数据间隔时间
     */
    public int cdnRequestDataInterval = 3000;

    /**
     * 是否回退SQLCipher数据库
     */
    public boolean rollbackSQLCipher = false;

    /**
     * 核心进程启动超时时间
     */
    public int coreProcessStartTimeout = -1;

    /**
     * 是否在开始时清除时间标签
     */
    public boolean clearTimeTagAtBeginning = false;

    /**
     * 是否开启数据库备份
     */
    public boolean enableDatabaseBackup = false;

    /**
     * 日志脱敏配置
     */
    public LogDesensitizationConfig logDesensitizationConfig;

    /**
     * 设置发送消息的二级超时
     */
    public SecondTimeoutConfig secondTimeoutForSendMessage;

    /**
     * 获取设备信息的选项控制
     */
    public CaptureDeviceInfoConfig captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, true, true);

    /**
     * 是否开启recent_contacts_time索引，默认关闭
     */
    @Deprecated
    public boolean enableRecentContactsTimeIndex = false;

    /**
     * 是否启用聊天室定位
     */
    public boolean enableChatRoomLocation = false;

    /**
     * This field has no initializer, so it stays null until a caller assigns a version string.
     */
    public String flutterSdkVersion;

    /**
     * This defaults to false like the other feature switches around it that have no explicit
     * opt-in.
     */
    public boolean enableLoseConnection = false;

    /**
     * 是否启用qchat消息缓存功能
     */
    public boolean enabledQChatMessageCache = false;

    /**
     * 拉取离线消息和漫游消息后是否根据本地黑名单对messagestatus字段进行修正
     */
    public boolean fixMsgStatusByBlackList = false;

    /**
     * {@link SyncConfig} 远端同步配置
     */
    public SyncConfig syncConfig = new SyncConfig.Builder().build();


    /**
     * 是否打开日志
     */
    public boolean openLog = true;

    /**
     * 是否上报被忽略的消息
     */
    public boolean reportIgnoredMessage = false;
    /**
     * 强制关闭使用 V2 登录接口
     */
    public boolean disableV2Login = false;
    /**
     * 强制关闭 V1 单进程方案
     */
    public boolean disableV1SingleProcess = false;
    /**
     * 强制使用自定义配置
     */
    public boolean forceCustomizedConfig = false;
    /**
     * 是否启用 compass
     */
    public boolean enableCompass = true;
    /**
     * 是否启用V2云端会话
     */
    public boolean enableV2CloudConversation = false;


    /**
     * 断开连接时是否中断待处理任务
     */
    public boolean enableBreakPendingTasksWhenDisconnect = true;


    /**
     * 是否通知V2会话增量同步
     */
    public boolean enableV2ConversationIncrementalSyncNotify = false;
    /**
     * 安全链接是否开启增强模式
     */
    public boolean enableEnhancedLinkSecurity = true;

    /**
     * 搜索时是否匹配账号ID
     */
    public boolean searchAccountIdEnabled = false;

    /**
     * 是否启用服务端V2好友申请
     */
    public boolean enableServerV2FriendAddApplication = false;
    /**
     * 是否启用服务端V2入群操作信息
     */
    public boolean enableServerV2TeamJoinActionInfo = false;

    /**
     * V2聊天室长连接LBS复用模式
     */
    @NonNull
    public V2RoomLinkLbsReuseMode v2RoomLinkLbsReuseMode = V2RoomLinkLbsReuseMode.DEFAULT;
    /**
     * This constant is the starting value of qChatTypingEventMinInterval. Because it is a
     * compile-time constant, its value is inlined even though it is declared after the instance
     * fields and after DEFAULT. As a result, DEFAULT also gets 3000 here, not 0.
     */
    public static final long MIN_MSG_TYPING_EVENT_INTERVAL = 3000;
    /**
     * singleProcessUiConfigMode is an Integer with no initializer, so it starts as null. This
     * constant is never assigned to it in this class; it is only the value that the field's
     * comment names as its default, and null stays distinguishable from an explicit 0.
     */
    public static final int DEFAULT_SINGLE_PROCESS_UI_CONFIG_MODE = 0;
    /**
     * This works like the UI constant above: singleProcessPushConfigMode also starts as null, and
     * 1 is only the default that its comment points to. Note that the two modes do not share a
     * default value.
     */
    public static final int DEFAULT_SINGLE_PROCESS_PUSH_CONFIG_MODE = 1;

}
