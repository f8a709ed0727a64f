/*
 * Empty interface whose instances QuicClient hands to the native side at creation.
 */
package com.netease.nimlib.quic;

public interface QuicSink {
}
