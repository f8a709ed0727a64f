/*
 * Serializes a FunListInfo, whose only field is a list of items, between START_MARKER and
 * END_MARKER. Each item is handed to FunItemInfo$Porxy for its own read and write. The constructor
 * turns source items into item proxies, and write emits a tagged count followed by the items. read
 * rebuilds the proxies, and as() converts them back into plain FunItemInfo objects. A null or
 * empty list is never written, so it reads back as null.
 */
package com.netease.newsreader.common.serverconfig.item;

import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class FunListInfo$Porxy extends com.netease.newsreader.common.serverconfig.item.FunListCfgItem.FunListInfo implements
		Persistable {
	private java.util.List<com.netease.newsreader.common.serverconfig.item.FunItemInfo$Porxy> funcList;

	/**
	 * Each source item is wrapped in its own FunItemInfo$Porxy; an empty source list leaves
	 * funcList null.
	 */
	private void constructSplit_0(com.netease.newsreader.common.serverconfig.item.FunListCfgItem.FunListInfo target) {
		if (target.funcList != null && target.funcList.size() > 0) {
			java.util.List<com.netease.newsreader.common.serverconfig.item.FunItemInfo$Porxy> _refVar = new java.util.ArrayList<>();
			for (int i = 0; i < target.funcList.size(); i++) {
				_refVar.add(new com.netease.newsreader.common.serverconfig.item.FunItemInfo$Porxy(target.funcList.get(i)));
			}
			funcList = _refVar;
		}
	}

	private void readSplit_0(java.nio.ByteBuffer buffer, byte[] blank) {
		buffer.mark();
		try {
			int ext_mark = buffer.getInt();
			// The count is read before the tag is checked. A tag mismatch or a count of zero or
			// less rewinds over both ints, which is how an omitted list block gets skipped.
			int _funcListlen = buffer.getInt();
			if (ext_mark == 0x523d4582 && _funcListlen > 0) {
				java.util.List<com.netease.newsreader.common.serverconfig.item.FunItemInfo$Porxy> _funcListtemp = new java.util.ArrayList<>();
				for (int i = 0; i < _funcListlen; i++) {
					com.netease.newsreader.common.serverconfig.item.FunItemInfo$Porxy read = new com.netease.newsreader.common.serverconfig.item.FunItemInfo$Porxy();
					read.read(buffer);
					_funcListtemp.add(read);
				}
				// The list is assigned only after every item is read. An item that fails its
				// marker check throws, and the catch discards the whole list instead of keeping
				// part of it.
				funcList = _funcListtemp;
			} else {
				buffer.reset();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			buffer.reset();
		}
	}

	private void writeSplit_0(GrowableBuffer buffer) {
		// Example: two items give the tag, the int 2, then two framed item records. A null item is
		// written as an empty FunItemInfo$Porxy, so the count still matches the records that
		// follow.
		if (funcList != null && funcList.size() > 0) {
			buffer.putInt(0x523d4582);
			buffer.putInt(this.funcList.size());
			for (int i = 0; i < funcList.size(); i++) {
				com.netease.newsreader.common.serverconfig.item.FunItemInfo$Porxy _refVar = funcList.get(i);
				if (_refVar == null) {
					_refVar = new com.netease.newsreader.common.serverconfig.item.FunItemInfo$Porxy();
				}
				_refVar.write(buffer);
			}
		}
	}

	private void asSplit_0(com.netease.newsreader.common.serverconfig.item.FunListCfgItem.FunListInfo target) {
		// Items whose as() returns null are dropped, so the plain list can be shorter than
		// funcList.
		if (funcList != null && funcList.size() > 0) {
			java.util.ArrayList<com.netease.newsreader.common.serverconfig.item.FunListCfgItem.FunItemInfo> _refVar = new java.util.ArrayList<>();
			for (int i = 0; i < funcList.size(); i++) {
				com.netease.newsreader.common.serverconfig.item.FunListCfgItem.FunItemInfo _targetVar = funcList.get(i).as();
				if (_targetVar != null) {
					_refVar.add(_targetVar);
				}
			}
			target.funcList = _refVar;
		}
	}

	/**
	 * With a null or empty funcList, the new FunListInfo's list is never assigned.
	 */
	public FunListCfgItem.FunListInfo as() {
		com.netease.newsreader.common.serverconfig.item.FunListCfgItem.FunListInfo _targetVar = new com.netease.newsreader.common.serverconfig.item.FunListCfgItem.FunListInfo();
		asSplit_0(_targetVar);
		return _targetVar;
	}

	public FunListInfo$Porxy() {
	}

	public FunListInfo$Porxy(com.netease.newsreader.common.serverconfig.item.FunListCfgItem.FunListInfo ref) {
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
