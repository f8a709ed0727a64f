/*
 * Stores the timestamps of one call's network phases in a map keyed by the string constants, and
 * derives phase start and end times and two durations from them. setTime accepts only keys listed
 * in ORDER_KEYS and remembers the index of the last accepted key. A key earlier than that index is
 * not stored and is reported as the start of a new request, so phases must be recorded in order.
 * simpleSetTime bypasses the ordering. Every getter reads through getTimeOrZero, so an unrecorded
 * phase reads as 0, and the combined getters fall back to a neighbouring phase when the first one
 * is 0.
 */
package com.netease.mam.agent.tracer;

import com.netease.mam.agent.util.AgentLogger;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TracerTimeRecord implements Serializable { // NOSONAR

  private static final long serialVersionUID = 2699869766069919480L;
  public static final String FETCH_START_TIME = "fetchStartTime";
  public static final String DNS_START_TIME = "dnsStartTime";
  public static final String DNS_END_TIME = "dnsEndTime";
  public static final String TCP_CONNECT_START_TIME = "tcpConnectStartTime";
  public static final String SECURE_CONNECT_START = "secureConnectStart";
  public static final String SECURE_CONNECT_END = "secureConnectEnd";
  public static final String TCP_CONNECT_END_TIME = "tcpConnectEndTime";
  public static final String CONNECTION_ACQUIRE_TIME = "connectionAcquireTime";
  public static final String REQUEST_HEADER_START_TIME = "requestHeaderStartTime";
  public static final String REQUEST_HEADER_END_TIME = "requestHeaderEndTime";
  public static final String REQUEST_BODY_START_TIME = "requestBodyStartTime";
  public static final String REQUEST_BODY_END_TIME = "requestBodyEndTime";
  public static final String RESPONSE_HEADER_START_TIME = "responseHeaderStartTime";
  public static final String RESPONSE_HEADER_END_TIME = "responseHeaderEndTime";
  public static final String RESPONSE_BODY_START_TIME = "responseBodyStartTime";
  public static final String RESPONSE_BODY_END_TIME = "responseBodyEndTime";
  public static final String RESPONSE_READ_END_TIME = "responseReadEndTime";
  public static final String SERVER_HANDLE_END_TIME = "serverHandleEndTime";
  /**
   * Phase order enforced by setTime; SERVER_HANDLE_END_TIME is not in this list, so that key can
   * only be stored through simpleSetTime.
   */
  private static final List< String > ORDER_KEYS = Arrays.asList(
      FETCH_START_TIME, DNS_START_TIME, DNS_END_TIME, TCP_CONNECT_START_TIME, SECURE_CONNECT_START, SECURE_CONNECT_END,
      TCP_CONNECT_END_TIME, CONNECTION_ACQUIRE_TIME, REQUEST_HEADER_START_TIME, REQUEST_HEADER_END_TIME,
      REQUEST_BODY_START_TIME, REQUEST_BODY_END_TIME, RESPONSE_HEADER_START_TIME, RESPONSE_HEADER_END_TIME,
      RESPONSE_BODY_START_TIME, RESPONSE_BODY_END_TIME, RESPONSE_READ_END_TIME );

  private static final int ORDER_KEYS_SIZE = ORDER_KEYS.size();
  private HashMap< String, Long > times = new HashMap<>();
  /**
   * Index in ORDER_KEYS of the last key accepted by setTime; it is -1 until the first accepted
   * call, so the first valid key of any rank is always stored.
   */
  private int prevRecordTimeIndex = -1;

  public long getConnectionAcquireTime() {
    return this.getTimeOrZero( CONNECTION_ACQUIRE_TIME );
  }

  public long getDnsEndTime() {
    return this.getTimeOrZero( DNS_END_TIME );
  }

  public long getDnsStartTime() {
    return this.getTimeOrZero( DNS_START_TIME );
  }

  /**
   * Clamped at 0, so a missing end (read as 0) or an end before the start gives 0 rather than a
   * negative duration; e.g. start 100 and end 0 give max(0, -100) = 0.
   */
  public long getDnsTime() {
    return Math.max( 0L, this.getTimeOrZero( DNS_END_TIME ) - this.getTimeOrZero( DNS_START_TIME ) );
  }

  public long getFetchStartTime() {
    return this.getTimeOrZero( FETCH_START_TIME );
  }

  /**
   * Prefers the response header start and falls back to the response body start when no header
   * start was stored, giving the same result as getResponseStartTime.
   */
  public long getReceiveFirstPackageTime() {
    long time = this.getTimeOrZero( RESPONSE_HEADER_START_TIME );
    if ( 0 == time ) {
      time = this.getTimeOrZero( RESPONSE_BODY_START_TIME );
    }
    return time;
  }

  public long getRequestBodyEndTime() {
    return this.getTimeOrZero( REQUEST_BODY_END_TIME );
  }

  public long getRequestBodyStartTime() {
    return this.getTimeOrZero( REQUEST_BODY_START_TIME );
  }

  /**
   * Prefers the request body end and falls back to the request header end when no body end was
   * stored.
   */
  public long getRequestEndTime() {
    long time = this.getTimeOrZero( REQUEST_BODY_END_TIME );
    if ( 0 == time ) {
      time = this.getTimeOrZero( REQUEST_HEADER_END_TIME );
    }
    return time;
  }

  public long getRequestHeaderEndTime() {
    return this.getTimeOrZero( REQUEST_HEADER_END_TIME );
  }

  public long getRequestHeaderStartTime() {
    return this.getTimeOrZero( REQUEST_HEADER_START_TIME );
  }

  /**
   * Prefers the request header start and falls back to the request body start.
   */
  public long getRequestStartTime() {
    long time = this.getTimeOrZero( REQUEST_HEADER_START_TIME );
    if ( 0 == time ) {
      time = this.getTimeOrZero( REQUEST_BODY_START_TIME );
    }
    return time;
  }

  public long getResponseBodyEndTime() {
    return this.getTimeOrZero( RESPONSE_BODY_END_TIME );
  }

  public long getResponseBodyStartTime() {
    return this.getTimeOrZero( RESPONSE_BODY_START_TIME );
  }

  /**
   * Falls back from body end to header end to getResponseStartTime, so a response with only a
   * start time ends when it started; the result is 0 only if none of the four keys is stored.
   */
  public long getResponseEndTime() {
    long time = this.getTimeOrZero( RESPONSE_BODY_END_TIME );
    if ( 0 == time ) {
      time = this.getTimeOrZero( RESPONSE_HEADER_END_TIME );
    }
    if ( 0 == time ) {
      time = this.getResponseStartTime();
    }
    return time;
  }

  public long getResponseHeaderEndTime() {
    return this.getTimeOrZero( RESPONSE_HEADER_END_TIME );
  }

  public long getResponseHeaderStartTime() {
    return this.getTimeOrZero( RESPONSE_HEADER_START_TIME );
  }

  public long getResponseReadEndTime() {
    return this.getTimeOrZero( RESPONSE_READ_END_TIME );
  }

  public long getResponseStartTime() {
    long time = this.getTimeOrZero( RESPONSE_HEADER_START_TIME );
    if ( 0 == time ) {
      time = this.getTimeOrZero( RESPONSE_BODY_START_TIME );
    }
    return time;
  }

  public long getSecureConnectEndTime() {
    return this.getTimeOrZero( SECURE_CONNECT_END );
  }

  public long getSecureConnectStartTime() {
    return this.getTimeOrZero( SECURE_CONNECT_START );
  }

  public long getServerHandleEndTime() {
    return this.getTimeOrZero( SERVER_HANDLE_END_TIME );
  }

  public long getTcpConnectEndTime() {
    return this.getTimeOrZero( TCP_CONNECT_END_TIME );
  }

  public long getTcpConnectStartTime() {
    return this.getTimeOrZero( TCP_CONNECT_START_TIME );
  }

  /**
   * Clamped at 0 in the same way as getDnsTime, so a missing connect end yields 0.
   */
  public long getTcpConnectTime() {
    return Math.max( 0L, this.getTimeOrZero( TCP_CONNECT_END_TIME ) - this.getTimeOrZero( TCP_CONNECT_START_TIME ) );
  }

  /**
   * defaultTime is returned only when the key is absent; a stored 0 is returned as 0.
   */
  public long getTime( final String key, final long defaultTime ) {
    final Long value = this.times.get( key );
    return value != null ? value :defaultTime;
  }

  public long getTimeOrZero( final String key ) {
    return this.getTime( key, 0 );
  }

  /**
   * 设置记录时间以及排序
   * 
   * @param key 记录时间名称
   * @param time 记录时间
   * @return 是否发现了新的请求
   */
  public boolean setTime( final String key, final long time ) {
    // indexOf gives -1 for any key not in ORDER_KEYS, and such a key is logged and rejected
    // without changing any state.
    final int currentRecordTimeIndex = ORDER_KEYS.indexOf( key );
    if ( currentRecordTimeIndex < 0 || currentRecordTimeIndex > ORDER_KEYS_SIZE - 1 ) {
      AgentLogger.error( "[NCallRecordTime]setTime[" + key + "] index invalidate: " + currentRecordTimeIndex );
      return false;
    }
    // Moving backwards in the order is treated as a new request: e.g. after DNS_END_TIME (index 2)
    // is stored, setTime(FETCH_START_TIME) (index 0) returns true and stores nothing.
    if (this.prevRecordTimeIndex >= 0 && currentRecordTimeIndex < this.prevRecordTimeIndex) {
      AgentLogger.debug("[NCallRecordTime]setTime, found an afresh request!, from key: " + key);
      return true;
    }
    AgentLogger.debug("[NCallRecordTime]setTime[" + key + "]prevRecordTimeIndex: " + this.prevRecordTimeIndex
        + ", currentRecordTimeIndex: " + currentRecordTimeIndex + ", timestamp: " + time);
    // An equal or later index is stored, overwriting any earlier value for the same key, and it
    // becomes the new lower bound for later calls.
    this.times.put(key, time);
    this.prevRecordTimeIndex = currentRecordTimeIndex;
    return false;
  }

  /**
   * Stores any key without the ORDER_KEYS check and leaves prevRecordTimeIndex unchanged, so it
   * has no effect on later setTime ordering decisions.
   */
  public void simpleSetTime(String key, long time) {
    this.times.put(key, time);
  }
}
