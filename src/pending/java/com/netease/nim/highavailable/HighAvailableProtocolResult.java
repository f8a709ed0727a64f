/*
 * Holds one address lookup result: family, address list, ttl, status code and error text. It also
 * offers static helpers that pick a single address from such a result. Both helpers first check
 * isSuccess, which needs a zero status and at least one address. Both return null rather than
 * throw when the result is missing or unsuccessful, or when anything fails.
 */
package com.netease.nim.highavailable;

import androidx.annotation.NonNull;

import com.netease.nimlib.log.core.base.CoreLog;
import com.netease.nimlib.util.CollectionUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * dns 结果 客户端使用
 */
public class HighAvailableProtocolResult {

	private static final String TAG = "HighAvailableProtocolResult";
	public int family;
	public List<String> addresses = new ArrayList<>();
	public int ttl;
	public int aresStatus;
	public String errorMessage;


	/**
	 * Returns the first address. It returns null when the result is null or unsuccessful, or when
	 * an exception is caught and logged.
	 */
	public static String getAddressFirst(HighAvailableProtocolResult dnsRespResult) {
		try {
			if (dnsRespResult == null || !dnsRespResult.isSuccess()) {
				return null;
			}

			return dnsRespResult.getAddresses().get(0);
		} catch (Throwable e) {
			CoreLog.error(TAG, "getAddressFirst catch " + e + " " + dnsRespResult + " ", e);
			return null;
		}
	}


	public static String getAddressRandom(HighAvailableProtocolResult dnsRespResult) {

		try {
			if (dnsRespResult == null || !dnsRespResult.isSuccess()) {
				return null;
			}

			// The bound passed to nextInt is the list size, so with three addresses the index is
			// 0, 1 or 2. The isSuccess check above keeps the size at least 1, which matters
			// because nextInt(0) would throw.
			SecureRandom secureRandom = new SecureRandom();
			int index = secureRandom.nextInt(dnsRespResult.getAddresses().size());

			return dnsRespResult.getAddresses().get(index);
		} catch (Throwable e) {
			CoreLog.error(TAG, "getAddressRandom catch " + e + " " + dnsRespResult + " ", e);
			return null;
		}
	}

	@NonNull
	public List<String> getAddresses() {

		// A null field yields a fresh empty list that is not stored back, so callers never get
		// null.
		if(this.addresses == null){
			return new ArrayList<>();
		}

		return this.addresses;
	}

	public int getAresStatus() {
		return aresStatus;
	}

    /**
     * 错误描述
     *
     * @return 描述
     */
	public String getErrorMessage() {
		return errorMessage;
	}

    /**
     * IPv4/IPv6
     * @return 协议类型
     */
	public int getFamily() {
		return family;
	}

    /**
     * 该协议的有效缓存时间
     * @return ttl
     */
	public int getTtl() {
		return ttl;
	}

	/**
	 * Final, so subclasses cannot change the rule that both static pickers use: status 0 plus at
	 * least one address counts as success.
	 */
	public final boolean isSuccess() {
		return this.getAresStatus() == 0
				&& !CollectionUtil.isEmpty(this.getAddresses());
	}

	/**
	 * Applies the same rule as isSuccess, but tests the fields directly.
	 */
	public boolean isValid() {
		if (aresStatus != 0 || addresses == null || getAddresses().isEmpty()) {
			return false;
		}
		return true;
	}


	/**
	 * Stores the list as given, null included; getAddresses then hands out an empty list in its
	 * place.
	 */
	public void setAddresses(List<String> addresses) {
		this.addresses = addresses;
	}

	public void setAresStatus(int aresStatus) {
		this.aresStatus = aresStatus;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setFamily(int family) {
		this.family = family;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	@Override
	public String toString() {
		return "HighAvailableDnsResult{" +
				"family=" + family +
				", addresses=" + addresses +
				", ttl=" + ttl +
				", aresStatus=" + aresStatus +
				", errorMessage='" + errorMessage + '\'' +
				'}';
	}
}
