/*
 * Copies an IntCfgItem into a Persistable form and back, storing its value string, three flags and
 * Integer valueBean as tagged blocks between START_MARKER and END_MARKER. Unlike the bean-carrying
 * items, valueBean here is a single int. It is written every time, with 0x80000000
 * (Integer.MIN_VALUE) written for null. On read, a block whose tag does not match is skipped and
 * keeps that field's current value. as() copies the fields straight into a new IntCfgItem.
 */
package com.netease.newsreader.common.serverconfig.item;

import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class IntCfgItem$Porxy extends com.netease.newsreader.common.serverconfig.item.IntCfgItem implements
		Persistable {
	/**
	 * These private fields hide the inherited ones with the same names, so the proxy's state is
	 * separate from what IntCfgItem itself holds.
	 */
	private java.lang.String value;

	private boolean updata;

	private boolean upfeed;

	private boolean upfreq;

	private java.lang.Integer valueBean;

	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.IntCfgItem target) {
		value = target.value;
		updata = target.updata;
		upfeed = target.upfeed;
		upfreq = target.upfreq;
		// The Integer reference is copied as it is; no nested conversion is needed.
		valueBean = target.valueBean;
	}

	/**
	 * Five blocks are tried in write order. Each marks first, so a wrong tag or a thrown exception
	 * rewinds to the tag and leaves that field alone.
	 */
	private void readSplit_0(java.nio.ByteBuffer buffer, byte[] blank) {
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			if (ext_mark == 0x6ac9171) {
				int len = buffer.getInt();
				byte[] bs = new byte[len];
				// A negative or oversized length throws here or one line up. The catch below
				// handles it, and value is left unchanged.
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
				// Any int other than 1 gives false.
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
				int _valueBeantemp = buffer.getInt();
				// Integer.MIN_VALUE is the null sentinel from writeSplit_0, so it leaves valueBean
				// unset; any other int, including 0, is kept.
				if (_valueBeantemp != 0x80000000) {
					valueBean = _valueBeantemp;
				}
			} else {
				buffer.reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
	}

	private void writeSplit_0(GrowableBuffer buffer) {
		buffer.putInt(0x6ac9171);
		String _value = value;
		if (_value == null) {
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
		// This block is always present. Example: valueBean 5 writes the tag then 5, and null
		// writes the tag then Integer.MIN_VALUE.
		buffer.putInt(0xd253f8c1);
		if (valueBean == null) {
			valueBean = 0x80000000;
		}
		buffer.putInt(valueBean);
	}

	/**
	 * Unlike the bean-carrying proxies, every field is copied directly, with no nested as() call.
	 */
	public IntCfgItem as() {
		com.netease.newsreader.common.serverconfig.item.IntCfgItem _targetVar = new com.netease.newsreader.common.serverconfig.item.IntCfgItem();
		_targetVar.value = value;
		_targetVar.updata = updata;
		_targetVar.upfeed = upfeed;
		_targetVar.upfreq = upfreq;
		_targetVar.valueBean = valueBean;
		return _targetVar;
	}

	public IntCfgItem$Porxy() {
	}

	public IntCfgItem$Porxy(com.netease.newsreader.common.serverconfig.item.IntCfgItem ref) {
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
