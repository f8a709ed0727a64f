/*
 * Mirrors a request trace setting of three ints so it can be turned back into the original and
 * serialized into a tagged binary stream. The origin constructor copies the ints and as() builds a
 * new setting from them. write() and read() share one order: start marker, then each tag with its
 * int, then end marker.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class RequestTraceBean$Porxy extends RequestTraceCfgItem.RequestTraceBean implements Persistable{

	private int rate;

	private int timeout;

	private int enable;

	/**
	 * A null origin leaves rate, timeout and enable at zero.
	 */
	public RequestTraceBean$Porxy(RequestTraceCfgItem.RequestTraceBean origin) {
		exists:
		{
			if (origin == null) {
				break exists;
			}
			constructSplit_0(origin);
		}
	}

	private void constructSplit_0(RequestTraceCfgItem.RequestTraceBean origin) {
		this.rate = origin.rate;
		this.timeout = origin.timeout;
		this.enable = origin.enable;
	}

	public RequestTraceBean$Porxy() {
	}

	public RequestTraceCfgItem.RequestTraceBean as() {
		RequestTraceCfgItem.RequestTraceBean $result = new RequestTraceCfgItem.RequestTraceBean();
		$result.rate = this.rate;
		$result.timeout = this.timeout;
		$result.enable = this.enable;
		return $result;
	}

	/**
	 * A start or end marker mismatch throws. Between the markers, a tag that does not match
	 * rewinds to its mark, so that field keeps its prior value.
	 */
	@Override
	public void read(ByteBuffer in) {
		final byte[] s1 = START_MARKER;
		final byte[] startMarker = new byte[s1.length];
		in.get(startMarker, 0, startMarker.length);
		if (!Arrays.equals(startMarker, s1)) {
			throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
		}
		readSplit_0(in, startMarker);
		final byte[] s2 = END_MARKER;
		final byte[] endMarker = new byte[s2.length];
		in.get(endMarker, 0, endMarker.length);
		if (!Arrays.equals(endMarker, s2)) {
			throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
		}
	}

	private void readSplit_0(ByteBuffer in, byte[] startMarker) {
		in.mark();
		try {
			final int $$type = in.getInt();
			if ($$type == 3493088) {
				final int $val = in.getInt();
				// Integer.MIN_VALUE acts as an absent value: reading it leaves the field
				// unchanged. For example, a stored rate of Integer.MIN_VALUE stays 0 on a fresh
				// proxy.
				if ($val != java.lang.Integer.MIN_VALUE) {
					this.rate = $val;
				}
			} else {
				in.reset();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			in.reset();
		}

		in.mark();
		try {
			final int $$type = in.getInt();
			if ($$type == -1313911455) {
				final int $val = in.getInt();
				if ($val != java.lang.Integer.MIN_VALUE) {
					this.timeout = $val;
				}
			} else {
				in.reset();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			in.reset();
		}

		in.mark();
		try {
			final int $$type = in.getInt();
			if ($$type == -1298848381) {
				final int $val = in.getInt();
				if ($val != java.lang.Integer.MIN_VALUE) {
					this.enable = $val;
				}
			} else {
				in.reset();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			in.reset();
		}
	}

	@Override
	public void write(GrowableBuffer out) {
		out.put(START_MARKER);
		writeSplit_0(out);
		out.put(END_MARKER);
	}

	/**
	 * enable is written as a raw int rather than mapped to 1 or 0, so any stored value round-trips
	 * unchanged except Integer.MIN_VALUE.
	 */
	private void writeSplit_0(GrowableBuffer out) {
		out.putInt(3493088);
		out.putInt(rate);
		out.putInt(-1313911455);
		out.putInt(timeout);
		out.putInt(-1298848381);
		out.putInt(enable);
	}
}
