/*
 * Copies a FunListCfgItem into a Persistable form, writes it to a GrowableBuffer, reads it back
 * from a ByteBuffer, then rebuilds a plain FunListCfgItem through as(). START_MARKER and
 * END_MARKER frame the record. Between them, each field is a block led by its own int tag, in the
 * order value, updata, upfeed, upfreq, valueBean. The nested bean goes to FunListInfo$Porxy, which
 * uses the same framing. On read, a block whose tag does not match is skipped and its field keeps
 * its current value.
 */
package com.netease.newsreader.common.serverconfig.item;

import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class FunListCfgItem$Porxy extends com.netease.newsreader.common.serverconfig.item.FunListCfgItem implements
		Persistable {
	/**
	 * These private copies hide the inherited fields of the same names, and read, write and as()
	 * work only on them.
	 */
	private java.lang.String value;

	private boolean updata;

	private boolean upfeed;

	private boolean upfreq;

	private com.netease.newsreader.common.serverconfig.item.FunListInfo$Porxy valueBean;

	/**
	 * Scalars are copied by reference; only the nested bean needs a conversion, done through the
	 * FunListInfo$Porxy constructor.
	 */
	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.FunListCfgItem target) {
		value = target.value;
		updata = target.updata;
		upfeed = target.upfeed;
		upfreq = target.upfreq;
		// This is built only when target.valueBean is set. write then emits the value block only
		// for a real bean, and a null bean reads back as null.
		valueBean = target.valueBean == null ? null
				: new com.netease.newsreader.common.serverconfig.item.FunListInfo$Porxy(target.valueBean);
	}

	/**
	 * Tries the five tagged blocks in write order. Each block marks the position before its tag,
	 * so a tag mismatch rewinds and leaves that field alone.
	 */
	private void readSplit_0(java.nio.ByteBuffer buffer, byte[] blank) {
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			// The payload is an int byte count followed by that many bytes, decoded with the
			// platform default charset, so the writer and the reader must share that charset.
			if (ext_mark == 0x6ac9171) {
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
				// Only the int 1 counts as true; any other value reads as false.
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
				// The nested reader checks its own START_MARKER and END_MARKER and throws on a
				// mismatch. The catch below then drops the whole nested block and valueBean stays
				// unchanged.
				FunListInfo$Porxy read = new com.netease.newsreader.common.serverconfig.item.FunListInfo$Porxy();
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
	 * Writes the blocks in the order readSplit_0 expects; the valueBean block is optional.
	 * Example: value "ab" with all flags false and a UTF-8 default gives the tag, 2, the two
	 * bytes, then three tag-and-0 pairs.
	 */
	private void writeSplit_0(GrowableBuffer buffer) {
		buffer.putInt(0x6ac9171);
		String _value = value;
		if (value == null) {
			// Null is written as the text "nil" and read back as null.
			_value = "nil";
		}
		byte[] bs = _value.getBytes();
		buffer.putInt(bs.length);
		buffer.put(bs);
		buffer.putInt(0xce0038c5);
		// Each flag travels as a full int, 1 for true and 0 for false.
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
	 * The nested proxy becomes a plain FunListInfo through its own as(). With no bean,
	 * target.valueBean is not assigned.
	 */
	private void asSplit_0(com.netease.newsreader.common.serverconfig.item.FunListCfgItem target) {
		if (valueBean != null) {
			target.valueBean = valueBean.as();
		}
	}

	/**
	 * Builds a fresh FunListCfgItem from the proxy's fields; the String is assigned, not
	 * duplicated.
	 */
	public FunListCfgItem as() {
		com.netease.newsreader.common.serverconfig.item.FunListCfgItem _targetVar = new com.netease.newsreader.common.serverconfig.item.FunListCfgItem();
		_targetVar.value = value;
		_targetVar.updata = updata;
		_targetVar.upfeed = upfeed;
		_targetVar.upfreq = upfreq;
		asSplit_0(_targetVar);
		return _targetVar;
	}

	public FunListCfgItem$Porxy() {
	}

	/**
	 * A null source leaves every field at its default, so writing such an object emits "nil",
	 * three false flags and no valueBean block.
	 */
	public FunListCfgItem$Porxy(com.netease.newsreader.common.serverconfig.item.FunListCfgItem ref) {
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
