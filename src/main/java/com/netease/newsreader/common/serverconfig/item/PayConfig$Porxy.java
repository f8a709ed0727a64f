/*
 * Serializes a PayConfig's list of supported platform strings and its default platform string
 * between START_MARKER and END_MARKER. write emits the list as a tagged count of length-prefixed
 * strings, omitted when the list is null or empty. It then always emits the default string block.
 * read takes the blocks back in that order and skips either one if its tag does not match. as()
 * hands the proxy's list and string to a fresh PayConfig.
 */
package com.netease.newsreader.common.serverconfig.item;

import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class PayConfig$Porxy extends com.netease.newsreader.common.serverconfig.item.PayConfigItem.PayConfig implements
		Persistable {
	private java.util.List<java.lang.String> supportPayPlat;

	private java.lang.String defaultPayPlat;

	/**
	 * Each string is duplicated with new String and put into a new list, so later changes to the
	 * source list do not reach the proxy.
	 */
	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.PayConfigItem.PayConfig target) {
		if (target.supportPayPlat != null && target.supportPayPlat.size() > 0) {
			java.util.List<java.lang.String> _refVar = new java.util.ArrayList<>();
			for (int i = 0; i < target.supportPayPlat.size(); i++) {
				_refVar.add(new String(target.supportPayPlat.get(i)));
			}
			supportPayPlat = _refVar;
		}
		// The default platform string is copied by reference.
		defaultPayPlat = target.defaultPayPlat;
	}

	private void readSplit_0(java.nio.ByteBuffer buffer, byte[] blank) {
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			// As in the other list readers, the count is read before the tag is checked. A tag
			// mismatch or a non-positive count rewinds over both ints.
			int _supportPayPlatlen = buffer.getInt();
			if (ext_mark == 0x32eb9d28 && _supportPayPlatlen > 0) {
				java.util.List<java.lang.String> _supportPayPlattemp = new java.util.ArrayList<>();
				for (int i = 0; i < _supportPayPlatlen; i++) {
					// Each entry is a length followed by that many bytes. Example: with a UTF-8
					// default, entries "a" and "bc" arrive as 2, then 1 and one byte, then 2 and
					// two bytes.
					int _supportPayPlattemp_len = buffer.getInt();
					byte[] _supportPayPlat = new byte[_supportPayPlattemp_len];
					buffer.get(_supportPayPlat, 0, _supportPayPlattemp_len);
					_supportPayPlattemp.add(new String(_supportPayPlat));
				}
				// Only a fully read list is kept; a failure mid-list is caught and the partial
				// list is discarded.
				supportPayPlat = _supportPayPlattemp;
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
			if (ext_mark == 0x48838276) {
				int len = buffer.getInt();
				byte[] bs = new byte[len];
				buffer.get(bs, 0, len);
				String _defaultPayPlattemp = new String(bs);
				if (!_defaultPayPlattemp.equals("nil")) {
					defaultPayPlat = _defaultPayPlattemp;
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
		if (supportPayPlat != null && supportPayPlat.size() > 0) {
			buffer.putInt(0x32eb9d28);
			buffer.putInt(this.supportPayPlat.size());
			for (int i = 0; i < supportPayPlat.size(); i++) {
				java.lang.String _refVar = supportPayPlat.get(i);
				// A null entry is written as an empty string, so it reads back as "" rather than
				// null.
				if (_refVar == null) {
					_refVar = "";
				}
				byte[] bytes = _refVar.getBytes();
				buffer.putInt(bytes.length);
				buffer.put(bytes);
			}
		}
		// This block is always written, even when the list block was omitted. Null is written as
		// "nil"; the field itself keeps its null.
		buffer.putInt(0x48838276);
		String _defaultPayPlat = defaultPayPlat;
		if (_defaultPayPlat == null) {
			_defaultPayPlat = "nil";
		}
		byte[] bs = _defaultPayPlat.getBytes();
		buffer.putInt(bs.length);
		buffer.put(bs);
	}

	private void asSplit_0(com.netease.newsreader.common.serverconfig.item.PayConfigItem.PayConfig target) {
		// The list is passed by reference, so the PayConfig returned by as() and this proxy share
		// one list object.
		target.supportPayPlat = supportPayPlat;
	}

	public PayConfigItem.PayConfig as() {
		com.netease.newsreader.common.serverconfig.item.PayConfigItem.PayConfig _targetVar = new com.netease.newsreader.common.serverconfig.item.PayConfigItem.PayConfig();
		asSplit_0(_targetVar);
		_targetVar.defaultPayPlat = defaultPayPlat;
		return _targetVar;
	}

	public PayConfig$Porxy() {
	}

	public PayConfig$Porxy(com.netease.newsreader.common.serverconfig.item.PayConfigItem.PayConfig ref) {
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
