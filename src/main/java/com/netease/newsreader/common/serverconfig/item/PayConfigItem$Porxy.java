/*
 * Turns a PayConfigItem into a Persistable record and back. Its value string and three flags
 * become tagged int blocks, and its PayConfig bean is written as a nested PayConfig$Porxy record,
 * all between START_MARKER and END_MARKER. The constructor converts the source's bean into a
 * PayConfig$Porxy, and write and read keep the same block order. as() converts the nested proxy
 * back with its own as(). A field block whose tag is missing on read leaves that field at its
 * current value.
 */
package com.netease.newsreader.common.serverconfig.item;

import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class PayConfigItem$Porxy extends com.netease.newsreader.common.serverconfig.item.PayConfigItem implements
		Persistable {
	/**
	 * These proxy-side copies of the item's fields hide the inherited fields of the same names.
	 */
	private java.lang.String value;

	private boolean updata;

	private boolean upfeed;

	private boolean upfreq;

	private com.netease.newsreader.common.serverconfig.item.PayConfig$Porxy valueBean;

	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.PayConfigItem target) {
		value = target.value;
		updata = target.updata;
		upfeed = target.upfeed;
		upfreq = target.upfreq;
		// Built only when target.valueBean is set, so a null bean writes no value block and reads
		// back as null.
		valueBean = target.valueBean == null ? null
				: new com.netease.newsreader.common.serverconfig.item.PayConfig$Porxy(target.valueBean);
	}

	/**
	 * Reads value, updata, upfeed, upfreq, then the nested bean, matching the order of
	 * writeSplit_0. Each block marks before its tag, so a mismatch or an exception consumes
	 * nothing.
	 */
	private void readSplit_0(java.nio.ByteBuffer buffer, byte[] blank) {
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			if (ext_mark == 0x6ac9171) {
				// Example: with a UTF-8 default, a stored "on" arrives as the tag, the int 2 and
				// the two bytes of "on".
				int len = buffer.getInt();
				byte[] bs = new byte[len];
				buffer.get(bs, 0, len);
				String _valuetemp = new String(bs);
				if (!_valuetemp.equals("nil")) {
					value = _valuetemp;
				}
			} else {
				buffer.reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			if (ext_mark == 0xce0038c5) {
				int _updatatatemp = buffer.getInt();
				// Only 1 maps to true; 0 or any other int gives false.
				updata = (_updatatatemp == 1);
			} else {
				buffer.reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			if (ext_mark == 0xce012eb9) {
				int _upfeedtemp = buffer.getInt();
				upfeed = (_upfeedtemp == 1);
			} else {
				buffer.reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			if (ext_mark == 0xce015f93) {
				int _upfreqtemp = buffer.getInt();
				upfreq = (_upfreqtemp == 1);
			} else {
				buffer.reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			if (ext_mark == 0xd253f8c1) {
				// The nested record must pass its own marker checks. If it throws, the catch below
				// rewinds to before the tag and valueBean stays as it was.
				PayConfig$Porxy read = new com.netease.newsreader.common.serverconfig.item.PayConfig$Porxy();
				read.read(buffer);
				valueBean = read;
			} else {
				buffer.reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
	}

	/**
	 * value and the three flags are always written, each after its tag. The bean block follows
	 * only when valueBean is set, so readers treat it as optional.
	 */
	private void writeSplit_0(GrowableBuffer buffer) {
		buffer.putInt(0x6ac9171);
		String _value = value;
		if (value == null) {
			// A null value is stored as "nil"; the field itself keeps its null.
			_value = "nil";
		}
		byte[] bs = _value.getBytes();
		buffer.putInt(bs.length);
		buffer.put(bs);
		buffer.putInt(0xce0038c5);
		buffer.putInt(updata ? 1 : 0);
		buffer.putInt(0xce012eb9);
		buffer.putInt(upfeed ? 1 : 0);
		buffer.putInt(0xce015f93);
		buffer.putInt(upfreq ? 1 : 0);
		if (valueBean != null) {
			buffer.putInt(0xd253f8c1);
			valueBean.write(buffer);
		}
	}

	/**
	 * Converting the nested proxy yields a plain PayConfig; with no bean, target.valueBean is
	 * never assigned.
	 */
	private void asSplit_0(com.netease.newsreader.common.serverconfig.item.PayConfigItem target) {
		if (valueBean != null) {
			target.valueBean = valueBean.as();
		}
	}

	/**
	 * Fields are copied directly; only the nested bean goes through asSplit_0.
	 */
	public PayConfigItem as() {
		com.netease.newsreader.common.serverconfig.item.PayConfigItem _targetVar = new com.netease.newsreader.common.serverconfig.item.PayConfigItem();
		_targetVar.value = value;
		_targetVar.updata = updata;
		_targetVar.upfeed = upfeed;
		_targetVar.upfreq = upfreq;
		asSplit_0(_targetVar);
		return _targetVar;
	}

	public PayConfigItem$Porxy() {
	}

	/**
	 * A null source leaves the proxy empty: value null, flags false and no bean.
	 */
	public PayConfigItem$Porxy(com.netease.newsreader.common.serverconfig.item.PayConfigItem ref) {
		if (ref == null) {
			return;
		}
		constructSplit_0(ref);
	}

	@Override
	public void read(java.nio.ByteBuffer buffer) {
		byte[] blank = new byte[START_MARKER.length];
		buffer.get(blank, 0, blank.length);
		if (Arrays.equals(blank, START_MARKER)) {
			readSplit_0(buffer, blank);
		} else {
			throw new com.netease.newsreader.support.serializer.SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
		}
		blank = new byte[END_MARKER.length];
		buffer.get(blank, 0, blank.length);
		if (!Arrays.equals(blank, END_MARKER)) {
			throw new com.netease.newsreader.support.serializer.SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
		}
	}

	@Override
	public void write(GrowableBuffer buffer) {
		buffer.put(START_MARKER);
		writeSplit_0(buffer);
		buffer.put(END_MARKER);
	}
}
