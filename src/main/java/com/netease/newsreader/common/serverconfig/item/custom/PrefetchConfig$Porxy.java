/*
 * Mirrors a video prefetch configuration so it can be turned back into the original and serialized
 * into a tagged binary stream. Two boolean flags are stored as ints, and two nested configurations
 * are wrapped in their own proxies, which convert and serialize themselves. write() brackets the
 * fields with start and end markers, and read() checks those markers around the same tag-by-tag
 * parse.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class PrefetchConfig$Porxy extends VideoConfigCfgItem.PrefetchConfig implements Persistable{

	/**
	 * 优先级控制
	 */
	private boolean priorityControl;

	private Mp4Config$Porxy mp4Config;

	/**
	 * m3u8预加载配置
	 */
	private M3u8Config$Porxy m3u8Config;

	/**
	 * 预加载总开关
	 */
	private boolean enable;

	/**
	 * A null origin leaves both flags false and both nested proxies null.
	 */
	public PrefetchConfig$Porxy(VideoConfigCfgItem.PrefetchConfig origin) {
		exists:
		{
			if (origin == null) {
				break exists;
			}
			constructSplit_0(origin);
		}
	}

	/**
	 * When a nested proxy is null, the target's field keeps whatever the newly built target holds.
	 */
	private void asSplit_0(VideoConfigCfgItem.PrefetchConfig target) {
		if (mp4Config != null) {
			target.mp4Config = mp4Config.as();
		}
		if (m3u8Config != null) {
			target.m3u8Config = m3u8Config.as();
		}
	}

	private void constructSplit_0(VideoConfigCfgItem.PrefetchConfig origin) {
		this.priorityControl = origin.priorityControl;
		this.mp4Config = origin.mp4Config == null ? null : new Mp4Config$Porxy(origin.mp4Config);
		this.m3u8Config = origin.m3u8Config == null ? null : new M3u8Config$Porxy(origin.m3u8Config);
		this.enable = origin.enable;
	}

	public PrefetchConfig$Porxy() {
	}

	public VideoConfigCfgItem.PrefetchConfig as() {
		VideoConfigCfgItem.PrefetchConfig $result = new VideoConfigCfgItem.PrefetchConfig();
		$result.priorityControl = this.priorityControl;
		asSplit_0($result);
		$result.enable = this.enable;
		return $result;
	}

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

	/**
	 * Each nested object is optional in the stream: its tag appears only when write() found it
	 * non-null, so a missing tag rewinds and leaves the field unchanged. The flags are always
	 * tagged, and any value but 1 reads as false.
	 */
	private void readSplit_0(ByteBuffer in, byte[] startMarker) {
		in.mark();
		try {
			final int $$type = in.getInt();
			if ($$type == 1927160601) {
				this.priorityControl = in.getInt() == 1;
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
			// The nested config parses its own start and end markers directly after the tag.
			if ($$type == -888185453) {
				Mp4Config$Porxy $val = new Mp4Config$Porxy();
				$val.read(in);
				this.mp4Config = $val;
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
			if ($$type == 298987243) {
				M3u8Config$Porxy $val = new M3u8Config$Porxy();
				$val.read(in);
				this.m3u8Config = $val;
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
				this.enable = in.getInt() == 1;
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

	private void writeSplit_0(GrowableBuffer out) {
		out.putInt(1927160601);
		out.putInt(priorityControl ? 1 : 0);
		// Nested configs are written only when present, each as its tag followed by its own
		// marker-bracketed body. read() depends on this order: priority flag, mp4, m3u8, then the
		// enable flag.
		if (mp4Config != null) {
			out.putInt(-888185453);
			mp4Config.write(out);
		}
		if (m3u8Config != null) {
			out.putInt(298987243);
			m3u8Config.write(out);
		}
		out.putInt(-1298848381);
		out.putInt(enable ? 1 : 0);
	}
}
