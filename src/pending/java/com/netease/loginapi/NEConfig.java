/*
 * Holds the login-SDK settings gathered by the nested NEConfigBuilder, plus a few mutable fields
 * and a link to a live URSInstance. The builder collects values through chained setters, and
 * build() passes itself to the private constructor, which copies the builder's fields across.
 * NELoginAPIFactory later attaches the running URSInstance through setDavinciInstance. Until then,
 * and after a failed start, every instance-backed getter returns null or does nothing. Token,
 * username, password flag and device id are read from that instance on each call, not stored here.
 */
package com.netease.loginapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.privacy.PrivacyLevel;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.urs.URSInstance;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;
import com.netease.urs.utils.LogcatUtils;

import java.lang.reflect.Method;

public class NEConfig {
	// 两种构建SDK对象的方式
	public static int OLD_INIT_WAY = 1;
	/**
	 * getInitWay always returns this value, whichever way the SDK was built.
	 */
	public static int NEW_INIT_WAY = 2;
	public static String SDK_VERSION = "1.6.13";
	public static int SDK_VERSION_CODE = 1;
	private static final String TAG = "NEConfig";

	/**
	 * Starts as UNKNOWN, and the constructor does not copy it from the builder, so it changes only
	 * through setAccountType.
	 */
	private LoginOptions.AccountType mLoginOptions = LoginOptions.AccountType.UNKNOWN;

	/**
	 * 是否使用ipv6
	 */
	private final boolean useIpv6;
	/**
	 * 是否开启调试
	 */
	private final boolean SDK_DEBUG;
	/**
	 * 当前域名
	 */
	private final String currentHost;
	/**
	 * 设备唯一编号
	 */
	private final String p_uniqueID;
	/**
	 * Set together with p_uniqueID by NEConfigBuilder.setDeviceUniqueID.
	 */
	private final String p_uniqueID_cf;

	private final String mAccessId;
	private final String mProduct;
	private final String mAndroidId;
	private final String mMAC;
	private final String mImei;
	private final String mSimOperatorName;
	/**
	 * 是否打开httpdns
	 */
	private final boolean httpDnsEnable;
	private final PrivacyLevel mPrivacyLevel;
	/**
	 * Unlike the final fields above, enableLocation and language have setters, so they can change
	 * after build; NELoginAPIFactory copies their current values into a URSConfig only when it
	 * creates the instance.
	 */
	private boolean enableLocation;

	/* 客户端私钥dat文件路径 */
	private String ursClientPrivateDatPath;
	/* 服务器端公钥dat文件路径 */
	private String ursServerPublicDatPath;
	/* 如果设置了metaLoginData，将使用该字段进行本地历史账号迁移工作 */
	private MetaLoginDataFromBusiness metaLoginDataFromBusiness;
	private CaptchaConfiguration.Builder captchaConfigBuilder;
	private String appSign;
	/* 语言类型 */
	private String language;
	private boolean isMigrateMultiProductHistoriesOnly;
	/* 安全模式 */
	private URSConfig.LocalSecurityMode localSecurityMode;
	/* 是否输出日志, 默认为输出 */
	private boolean enableEventLog = true;

	/**
	 * Null until the factory attaches an instance; the factory sets it back to null if starting
	 * that instance throws.
	 */
	private URSInstance mURSInstance;


	/**
	 * Runs the same test as needMobInit: true when no instance is attached or the attached one
	 * reports it is not inited.
	 */
	public boolean checkIfInit(int mobSdkCheckMethod) {
		return mURSInstance == null || !mURSInstance.isInited();
	}

	/**
	 * 清理之前的登录信息
	 */
	public void clearLoginData() {
		// Does nothing when no instance is attached, so calling it before init is harmless.
		if (mURSInstance == null) return;
		mURSInstance.logout(null, null);
	}

	/**
	 * 获取URS分配的accessId
	 */
	public String getAccessId() {
		return mAccessId;
	}

	/**
	 * 获取登录选项
	 */
	public LoginOptions.AccountType getAccountType() {
		return mLoginOptions;
	}

	/*
		账号类型判断
		 */
	public LoginOptions.AccountType getAccountTypeBySsn(String s) {
		// Non-empty names starting with "yd." in any case are mobile accounts, e.g. "Yd.abc"
		// lowercases to "yd.abc" and gives MOBILE; any other non-empty name is EMAIL, and null or
		// "" gives UNKNOWN.
		if (!TextUtils.isEmpty(s)) {
			if (s.toLowerCase().startsWith("yd.")) {
				return LoginOptions.AccountType.MOBILE;
			}
		return LoginOptions.AccountType.EMAIL;
		}

		return LoginOptions.AccountType.UNKNOWN;
	}
	/*
	通过token判断实际账号类型
	 */
	public LoginOptions.AccountType getAccountTypeByToken(String token) {
		if (!TextUtils.isEmpty(token)) {
			// Same scheme as getAccountTypeBySsn, but tokens use the prefix "yd_" with an
			// underscore, not "yd.".
			if (token.toLowerCase().startsWith("yd_")) {
				return LoginOptions.AccountType.MOBILE;
			}
			return LoginOptions.AccountType.EMAIL;
		}
		return LoginOptions.AccountType.UNKNOWN;
	}

	public String getAndroidId() {
		return mAndroidId;
	}

	public String getAppSign() {
		return appSign;
	}

	public CaptchaConfiguration.Builder getCaptchaConfigBuilder() {
		return captchaConfigBuilder;
	}

	public String getCurrentHost() {
		return currentHost;
	}

	public String getDeviceId() {
		if (mURSInstance == null) return null;
		return mURSInstance.getDeviceIdFromCache();
	}

	public void getDeviceId(URSCallback<String> callback) {
		if (mURSInstance == null) return ;
		mURSInstance.getDeviceId(callback);
	}

	public String getFlagPass() {
		if (mURSInstance == null) return null;
		LoginResult loginResult = mURSInstance.getLoginResult();
		if (loginResult == null) return null;
		// Returns "1" when the current login result has a password and "0" when it does not; null
		// when there is no instance or no login result yet.
		return loginResult.hasPassword() ? "1" : "0";
	}

	public String getId() {
		if (mURSInstance == null) return null;
		return mURSInstance.getAppIdFromCache();
	}

	public String getImei() {
		return mImei;
	}

	public int getInitWay() {
		// Logs an error on every call before returning the fixed value.
		LogcatUtils.e("getInitWay()已废弃，固定返回NEW_INIT_WAY(2)!");
		return NEW_INIT_WAY;
	}

	@Deprecated
	public String getKey() {
		// With no instance it returns null without logging; otherwise the warning is written on
		// every call.
		if (mURSInstance == null) return null;
		Log.w(TAG, "NEConfig::getKey() 已弃用！请不要使用这个 Key！请不要使用这个 Key！请不要使用这个 Key！\n"
				+ "URS 不保证该 Key 的有效性和可靠性，若执意使用，自行承担一切后果！\n"
				+ "- 如果你的业务中目前没有使用过这个 Key，请保持现状：不要使用这个 Key\n"
				+ "- 如果你的业务中目前使用到了这个 Key，请尽快去掉对此 Key 的依赖\n"
				+ "有疑问请联系 URS 团队");
		return mURSInstance.getOnlyForCompatOldApiKey();
	}

	/**
	 * 获取locale 语言类型
	 */
	public String getLanguage() {
		return language;
	}

	public URSConfig.LocalSecurityMode getLocalSecurityMode() {
		return localSecurityMode;
	}

	public String getMacAddress() {
		return mMAC;
	}

	public MetaLoginDataFromBusiness getMetaLoginDataFromBusiness() {
		return metaLoginDataFromBusiness;
	}

	public String getP_uniqueID() {
		return p_uniqueID;
	}

	public String getP_uniqueID_cf() {
		return p_uniqueID_cf;
	}

	public PrivacyLevel getPrivacyLevel() {
		return mPrivacyLevel;
	}

	public String getProduct() {
		return mProduct;
	}

	/**
	 * 获取原始用户名/邮箱
	 */
	public String getSSN() {
		if (mURSInstance == null) return null;
		LoginResult loginResult = mURSInstance.getLoginResult();
		if (loginResult == null) return null;
		return loginResult.getUsername();
	}

	public String getSimOperatorName() {
		return mSimOperatorName;
	}

	/**
	 * 获取URS令牌
	 */
	public String getToken() {
		if (mURSInstance == null) return null;
		LoginResult loginResult = mURSInstance.getLoginResult();
		if (loginResult == null) return null;
		return loginResult.getToken();
	}

	/**
	 * 获取设备唯一编号
	 */
	public String getUniqueId(Context context) {
		if (mURSInstance == null) return null;
		// Reads pUniqueId from the running instance's config, not the p_uniqueID field, so it
		// returns null before init even when the builder set an id; the context argument is not
		// read.
		return  ((URSConfig)mURSInstance.getConfig()).getpUniqueId();
	}

	public String getUrsClientPrivateDatPath() {
		return ursClientPrivateDatPath;
	}

	public String getUrsServerPublicDatPath() {
		return ursServerPublicDatPath;
	}

	/**
	 * 获取用户别名
	 */
	public String getUserName() {
		if (mURSInstance == null) return null;
		LoginResult loginResult = mURSInstance.getLoginResult();
		if (loginResult == null) return null;
		return loginResult.getAliasuser();
	}

	public boolean isDebug() {
		return SDK_DEBUG;
	}

	public boolean isEnableEventLog() {
		return enableEventLog;
	}

	public boolean isEnableLocation() {
		return enableLocation;
	}

	public boolean isHttpDnsEnable() {
		return httpDnsEnable;
	}

	public boolean isMigrateMultiProductHistoriesOnly() {
		return isMigrateMultiProductHistoriesOnly;
	}

	public boolean isUseIpv6() {
		return useIpv6;
	}

	/**
	 * True when no instance is attached or the attached one is not yet inited.
	 */
	public boolean needMobInit() {
		return mURSInstance == null || !mURSInstance.isInited();
	}

	public void reset() {
		if (mURSInstance == null) return;
		// Clears the app id held by the instance, so getId then returns whatever the instance's
		// cache holds after clearing.
		mURSInstance.clearAppId();
	}

	public void setAccountType(LoginOptions.AccountType onlyMobile) {
		this.mLoginOptions = onlyMobile;
	}

	/**
	 * Called by NELoginAPIFactory after registering a new instance and before starting it, and
	 * with null when that start fails.
	 */
	public void setDavinciInstance(URSInstance instance) {
		mURSInstance = instance;
	}

	public void setEnableLocation(boolean enableLocation) {
		this.enableLocation = enableLocation;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Deprecated
	public void setTempAppId(String key) {
		if (mURSInstance == null) return;
		try {
			// getDeclaredMethod finds only methods declared on the instance's exact runtime class,
			// not inherited ones; any failure, including a missing method or an exception from the
			// call, is logged and swallowed.
			Method method = mURSInstance.getClass().getDeclaredMethod("setTempAppId", String.class);
			method.setAccessible(true);
			method.invoke(mURSInstance, key);
		} catch (Throwable e) {
			LogcatUtils.e("NEConfig setTempAppId error", e);
		}
	}

	/**
	 * Copies the builder's values; mLoginOptions keeps its UNKNOWN default and mURSInstance stays
	 * null until setDavinciInstance.
	 */
	private NEConfig(NEConfigBuilder builder) {
		this.SDK_DEBUG = builder.SDK_DEBUG;
		this.useIpv6 = builder.useIpv6;
		this.currentHost = builder.currentHost;
		this.enableLocation = builder.enableLocation;
		this.language = builder.language;

		this.mAccessId = builder.mAccessId;
		this.mProduct = builder.mProduct;
		this.mAndroidId = builder.mAndroidId;
		this.mMAC = builder.mMAC;
		this.mImei = builder.mImei;
		this.mSimOperatorName = builder.mSimOperatorName;
		this.p_uniqueID = builder.p_uniqueID;
		this.p_uniqueID_cf = builder.p_uniqueID_cf;

		this.httpDnsEnable = builder.httpDnsEnable;
		this.mPrivacyLevel = builder.mPrivacyLevel;

		this.ursServerPublicDatPath = builder.ursServerPublicDatPath;
		this.ursClientPrivateDatPath = builder.ursClientPrivateDatPath;
		this.appSign = builder.appSign;

		this.metaLoginDataFromBusiness = builder.metaLoginDataFromBusiness;
		this.captchaConfigBuilder = builder.captchaConfigBuilder;
		this.isMigrateMultiProductHistoriesOnly = builder.isMigrateMultiProductHistoriesOnly;
		this.localSecurityMode = builder.localSecurityMode;

		this.enableEventLog = builder.enableEventLog;
	}

	/**
	 * Defaults when a setter is never called: HTTP DNS on, privacy level LOOSE, event logging on,
	 * debug, IPv6 and location off, and all strings null.
	 */
	public static class NEConfigBuilder implements Reserved {
		private boolean SDK_DEBUG;
		private boolean useIpv6;
		private String currentHost;
		private boolean enableLocation;

		private String mAccessId;
		private String mProduct;
		private String mAndroidId;
		private String mMAC;
		private String mImei;
		private String mSimOperatorName;
		private String p_uniqueID;
		private String p_uniqueID_cf;

		private boolean httpDnsEnable = true;
		private PrivacyLevel mPrivacyLevel = PrivacyLevel.LOOSE;

		private String ursClientPrivateDatPath;
		private String ursServerPublicDatPath;
		private String appSign;

		private MetaLoginDataFromBusiness metaLoginDataFromBusiness;
		private CaptchaConfiguration.Builder captchaConfigBuilder;
		private boolean isMigrateMultiProductHistoriesOnly;
		private String language;
		private URSConfig.LocalSecurityMode localSecurityMode;

		/* 是否输出日志, 默认为输出 */
		private boolean enableEventLog = true;

		public NEConfigBuilder accessId(String accessId) {
			this.mAccessId = accessId;
			return this;
		}

		/**
		 * Performs no validation; an empty product or unset dat paths surface only when
		 * NELoginAPIFactory initialises the SDK.
		 */
		public NEConfig build() {
			return new NEConfig(this);
		}

		/**
		 * Same effect as setDebug(true).
		 */
		public NEConfigBuilder openSdkDebug() {
			SDK_DEBUG = true;
			return this;
		}

		public NEConfigBuilder product(String product) {
			this.mProduct = product;
			return this;
		}

		public NEConfigBuilder setAndroidId(String androidId) {
			this.mAndroidId = androidId;
			return this;
		}

		public NEConfigBuilder setAppSign(String appSign) {
			// Fails fast with SDKInitException on a null or empty value, so an NEConfig can never
			// hold an empty appSign set through this method; left unset it stays null.
			if(TextUtils.isEmpty(appSign)){
				throw new SDKInitException("无法创建SDK[appSign为空]");
			}
			this.appSign = appSign;
			return this;
		}

		public NEConfigBuilder setCaptchaConfigBuilder(CaptchaConfiguration.Builder captchaConfigBuilder) {
			this.captchaConfigBuilder = captchaConfigBuilder;
			return this;
		}

		public NEConfigBuilder setDebug(boolean sdk_debug) {
			SDK_DEBUG = sdk_debug;
			return this;
		}

		/**
		 * Sets both ids at once; passing null for either clears that one.
		 */
		public NEConfigBuilder setDeviceUniqueID(String p_uniqueID, String p_uniqueID_cf) {
			this.p_uniqueID = p_uniqueID;
			this.p_uniqueID_cf = p_uniqueID_cf;
			return this;
		}

		public NEConfigBuilder setEnableEventLog(boolean enableEventLog) {
			this.enableEventLog = enableEventLog;
			return this;
		}

		public NEConfigBuilder setEnableLocation(boolean enableLocation) {
			this.enableLocation = enableLocation;
			return this;
		}

		public NEConfigBuilder setHost(String host) {
			this.currentHost = host;
			return this;
		}

		public NEConfigBuilder setHttpDnsEnable(boolean httpDnsEnable) {
			this.httpDnsEnable = httpDnsEnable;
			return this;
		}

		public NEConfigBuilder setImei(String imei) {
			this.mImei = imei;
			return this;
		}

		public NEConfigBuilder setLanguage(String language) {
			this.language = language;
			return this;
		}

		public NEConfigBuilder setLocalSecurityMode(URSConfig.LocalSecurityMode localSecurityMode) {
			this.localSecurityMode = localSecurityMode;
			return this;
		}

		public NEConfigBuilder setMAC(String mac) {
			this.mMAC = mac;
			return this;
		}

		public NEConfigBuilder setMetaLoginDataFromBusiness(MetaLoginDataFromBusiness metaLoginDataFromBusiness) {
			this.metaLoginDataFromBusiness = metaLoginDataFromBusiness;
			return this;
		}

		public NEConfigBuilder setMigrateMultiProductHistoriesOnly(boolean isMigrateMultiProductHistoriesOnly) {
			this.isMigrateMultiProductHistoriesOnly = isMigrateMultiProductHistoriesOnly;
			return this;
		}

		public NEConfigBuilder setPrivacyLevel(PrivacyLevel privacyLevel) {
			this.mPrivacyLevel = privacyLevel;
			return this;
		}

		public NEConfigBuilder setSimOperatorName(String simOperatorName) {
			this.mSimOperatorName = simOperatorName;
			return this;
		}

		public NEConfigBuilder setUrsClientPrivateDatPath(String ursClientPrivateDatPath) {
			// Rejects null or empty at once; if this setter is never called the path stays null
			// and the factory's init check rejects the config.
			if (TextUtils.isEmpty(ursClientPrivateDatPath)) {
				throw new SDKInitException("无法创建SDK[ursClientPrivateDatPath为空]");
			}
			this.ursClientPrivateDatPath = ursClientPrivateDatPath;
			return this;
		}

		public NEConfigBuilder setUrsServerPublicDatPath(String ursServerPublicDatPath) {
			// Same rule as the client private path: empty input throws now, an unset path is
			// rejected later by the factory.
			if (TextUtils.isEmpty(ursServerPublicDatPath)) {
				throw new SDKInitException("无法创建SDK[ursServerPublicDatPath为空]");
			}
			this.ursServerPublicDatPath = ursServerPublicDatPath;
			return this;
		}

		public NEConfigBuilder setUseIpv6(boolean useIpv6) {
			this.useIpv6 = useIpv6;
			return this;
		}

    }

}
