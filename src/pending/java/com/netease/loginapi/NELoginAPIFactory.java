/*
 * Creates and tracks one URSInstance per product id in the shared instances map. initInstance
 * validates the NEConfig, prepares the product's FeedItemHelper, copies the settings into a new
 * URSConfig, then registers the instance and links it to the config before starting it, rolling
 * both back if any of that throws. createAPI runs this on the caller's thread and propagates
 * failures, while createAPIAsync queues it on one background thread and only logs them. The other
 * static methods delegate capabilities, setup and teardown to the product's FeedItemHelper.
 */
package com.netease.loginapi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.modular.SDKLifecycleListeners;
import com.netease.android.extension.usage.NLazy;
import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.util.Commons;
import com.netease.urs.URSInstance;
import com.netease.urs.model.PrivacyLevel;
import com.netease.urs.model.URSConfig;
import com.netease.urs.utils.LogcatUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class NELoginAPIFactory {
	/**
	 * A single-thread executor, so async inits for all products run one after another in
	 * submission order.
	 */
	private static final NLazy<ExecutorService> executor = new NLazy<>(Executors::newSingleThreadExecutor);
	// 存储了URS实例
	public static final ConcurrentHashMap<String, URSInstance> instances = new ConcurrentHashMap<String, URSInstance>();

	protected NELoginAPIFactory() {

	}

	private static void initInstance(@NonNull Context context, boolean b, @NonNull NEConfig config,
			@Nullable SDKLifecycleListeners.OnSDKStartSuccessListener onSDKStartSuccessListener,
			@Nullable SDKLifecycleListeners.OnSDKStartFailListener onSDKStartFailListener
	) throws SDKInitException {
		// These checks run before the try block, so a rejected config never touches the map or the
		// config's instance link.
		if (context == null) {
			throw new SDKInitException("无法创建SDK[Context为空]");
		} else if (config == null || !Commons.notEmpty(new Object[]{config.getProduct()})) {
			throw new SDKInitException("无法创建SDK[NEConfig为空]");
		} else if (Commons.containEmpty(config.getProduct(), config.getUrsServerPublicDatPath(), config.getUrsClientPrivateDatPath())) {
			throw new SDKInitException(String.format("无法创建SDK[关键参数为空 product:%s, serverPubDatPath:%s, clientPrivateDatPath:%s", config.getProduct(), config.getUrsServerPublicDatPath(), config.getUrsClientPrivateDatPath()));
		}
		// Runs before the instance is built and is not undone if the later steps fail.
		FeedItemHelper.getInstance(config.getProduct()).init(context, config);
		// Remembered so that a failed re-init can put the earlier working instance back.
		URSInstance previous = instances.get(config.getProduct());
		try {
			URSConfig conf = new URSConfig();
			conf.setProductId(config.getProduct());
			conf.setAccessId(config.getAccessId());
			conf.setAppSign(config.getAppSign());
			conf.setPrivateKeyPath(config.getUrsClientPrivateDatPath());
			conf.setPublicKeyPath(config.getUrsServerPublicDatPath());
			conf.setDebug(config.isDebug());
			conf.setHost(config.getCurrentHost());
			conf.setHttpDnsToggle(config.isHttpDnsEnable());
			conf.setIPV6(config.isUseIpv6());
			conf.setEnableLocation(config.isEnableLocation());
			PrivacyLevel privacyLevel;
			// Maps LOOSE to LOOSE and BASE to BASIC; any other level becomes STRICT. A null level
			// makes the enum switch throw NullPointerException, which the catch below wraps.
			switch(config.getPrivacyLevel()) {
				case LOOSE:
					privacyLevel = PrivacyLevel.LOOSE;
					break;
				case BASE:
					privacyLevel = PrivacyLevel.BASIC;
					break;
				default:
					privacyLevel = PrivacyLevel.STRICT;

			}
			conf.setPrivacyLevel(privacyLevel);
			conf.setLanguage(config.getLanguage());
			conf.setpUniqueId(config.getP_uniqueID());
			conf.setpUniqueIdCf(config.getP_uniqueID_cf());
			conf.setAndroidId(config.getAndroidId());
			conf.setMacAddress(config.getMacAddress());
			conf.setImei(config.getImei());
			conf.setSimOperatorName(config.getSimOperatorName());
			conf.setHttpDnsToggle(config.isHttpDnsEnable());
			conf.setMetaLoginDataFromBusiness(config.getMetaLoginDataFromBusiness());
			conf.setCaptchaConfigBuilder(config.getCaptchaConfigBuilder());
			conf.setMigrateMultiProductHistoriesOnly(config.isMigrateMultiProductHistoriesOnly());
			conf.setLocalSecurityMode(config.getLocalSecurityMode());
			conf.setEnableEventLog(config.isEnableEventLog());

			URSInstance instance = new URSInstance(context, conf);
			if (onSDKStartSuccessListener != null) {
				instance.addOnSDKStartSuccessListener(onSDKStartSuccessListener);
			}
			if (onSDKStartFailListener != null) {
				instance.addOnSDKStartFailListener(onSDKStartFailListener);
			}
			// Registered and linked before start() so code running during start can already look
			// the instance up; listeners are attached first for the same reason.
			instances.put(config.getProduct(), instance);
			config.setDavinciInstance(instance);
			instance.start();
		} catch (Throwable e) {
			// Restores the state from before this call: the previous instance if there was one,
			// otherwise no entry at all.
			if (previous != null) {
				instances.put(config.getProduct(), previous);
			} else {
				instances.remove(config.getProduct());
			}
			config.setDavinciInstance(null);
			// Every failure inside the try, checked or not, reaches callers as SDKInitException
			// with the cause attached.
			throw new SDKInitException("URSInstance 初始化失败", e);
		}
	}

	private static void initInstanceQuietly(Context context , boolean b, NEConfig config,
			SDKLifecycleListeners.OnSDKStartSuccessListener onSDKStartSuccessListener,
			SDKLifecycleListeners.OnSDKStartFailListener onSDKStartFailListener
	) {
		try {
			initInstance(context, b, config, onSDKStartSuccessListener, onSDKStartFailListener);
		} catch (SDKInitException e) {
			LogcatUtils.e("SDK初始化失败", e);
		}

	}

	public static void createAPI(@NonNull Context context, @NonNull NEConfig config) throws SDKInitException {
		createAPI(context, true, config);
	}

	public static void createAPIAsync(@NonNull Context context, boolean b, @NonNull NEConfig config, @Nullable SDKLifecycleListeners.OnSDKStartSuccessListener onSDKStartSuccessListener, @Nullable SDKLifecycleListeners.OnSDKStartFailListener onSDKStartFailListener) {
		// A validation failure happens before the listeners are attached, so it reaches only the
		// log and not onSDKStartFailListener.
		executor.get().execute(() -> initInstanceQuietly(context, b, config, onSDKStartSuccessListener, onSDKStartFailListener));
	}

	/**
	 * Runs quit() and then tears down the product's FeedItemHelper; the instances map entry for
	 * the product is left in place.
	 */
	public static void destroy(@NonNull String product) {
		quit();
		FeedItemHelper.getInstance(product).destroy();
	}

	@Nullable
	public static <T> T getCapability(@NonNull String product, @NonNull String capabilityKey) {
		return FeedItemHelper.getInstance(product).getCapability(capabilityKey);
	}

	/**
	 * Null if this product never initialised successfully; a failed re-init keeps the earlier
	 * instance.
	 */
	public static URSInstance getURSInstance(String product) {
		return instances.get(product);
	}

	public static void quit() {
		ListVideoController.cancelAllCallbacks();
	}

	public static void setup(@NonNull String product, @NonNull URSdkCapability mURSdkCapability) {
		FeedItemHelper.getInstance(product).addCapability(mURSdkCapability);
	}

	@Deprecated
	public static void createAPI(@NonNull Context context, boolean b, @NonNull NEConfig config) throws SDKInitException {
		initInstance(context, b, config, null, null);
	}
}
