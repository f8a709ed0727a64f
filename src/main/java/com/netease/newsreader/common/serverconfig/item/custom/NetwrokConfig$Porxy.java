/*
 * Mirrors a network configuration object field by field so it can be converted to and from the
 * original and serialized into a tagged binary stream. The origin constructor copies each scalar
 * and wraps each bgpIP entry in its own proxy, and as() builds a fresh configuration from those
 * copies. write() emits a start marker, then an int tag followed by the value for each field, then
 * an end marker. read() expects that same order, checks both markers and accepts a field only when
 * its tag matches. The four long timeouts are handled in write and read themselves, and the rest
 * in the split helpers.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class NetwrokConfig$Porxy extends NetworkConfigCfgItem.NetwrokConfig implements Persistable{

	/**
	 * 连接超时时间
	 */
	private long connectTimeout;

	/**
	 * 读写超时时间
	 */
	private long readWriteTimeout;

	/**
	 * 重试连接超时
	 */
	private long retryConnectTimeout;

	/**
	 * 重试读写超时
	 */
	private long retryReadWriteTimeout;

	/**
	 * 网络策略
	 */
	private int strategy;

	private boolean scoreEnable;

	private List<BgpIPInfo$Porxy> bgpIP;

	/**
	 * A null origin leaves every field at its default, so the proxy behaves like one built by the
	 * no-argument constructor.
	 */
	public NetwrokConfig$Porxy(NetworkConfigCfgItem.NetwrokConfig origin) {
		exists:
		{
			if (origin == null) {
				break exists;
			}
			constructSplit_0(origin);
		}
	}

	/**
	 * Only a non-empty bgpIP list is copied, and entries whose as() returns null are dropped, so
	 * the target list can be shorter than the source. When the list is null or empty, the target's
	 * bgpIP is left as the new object holds it.
	 */
	private void asSplit_0(NetworkConfigCfgItem.NetwrokConfig target) {
		if ((bgpIP != null && bgpIP.size() > 0)) {
			List<NetworkConfigCfgItem.BgpIPInfo> targetBgpIP = new ArrayList<>();
			for (int i = 0; i < bgpIP.size(); i++) {
				NetworkConfigCfgItem.BgpIPInfo bgpIPInfo = bgpIP.get(i).as();
				if (bgpIPInfo != null) {
					targetBgpIP.add(bgpIPInfo);
				}
			}
			target.bgpIP = targetBgpIP;
		}
	}

	private void constructSplit_0(NetworkConfigCfgItem.NetwrokConfig origin) {
		this.connectTimeout = origin.connectTimeout;
		this.readWriteTimeout = origin.readWriteTimeout;
		this.retryConnectTimeout = origin.retryConnectTimeout;
		this.retryReadWriteTimeout = origin.retryReadWriteTimeout;
		this.strategy = origin.strategy;
		this.scoreEnable = origin.scoreEnable;
		exists:
		{
			// An empty origin list is treated like null and leaves bgpIP null, so write() later
			// omits the tagged list entirely.
			if (origin.bgpIP == null || origin.bgpIP.size() <= 0) {
				break exists;
			}
			List<BgpIPInfo$Porxy> tmp = new ArrayList<>();
			for (int i = 0; i < origin.bgpIP.size(); i++) {
				tmp.add(new BgpIPInfo$Porxy(origin.bgpIP.get(i)));
			}
			this.bgpIP = tmp;
		}
	}

	public NetwrokConfig$Porxy() {
	}

	public NetworkConfigCfgItem.NetwrokConfig as() {
		NetworkConfigCfgItem.NetwrokConfig $result = new NetworkConfigCfgItem.NetwrokConfig();
		$result.connectTimeout = this.connectTimeout;
		$result.readWriteTimeout = this.readWriteTimeout;
		$result.retryConnectTimeout = this.retryConnectTimeout;
		$result.retryReadWriteTimeout = this.retryReadWriteTimeout;
		$result.strategy = this.strategy;
		$result.scoreEnable = this.scoreEnable;
		asSplit_0($result);
		return $result;
	}

	/**
	 * Markers are compared byte for byte and a mismatch throws. A field tag that does not match
	 * rewinds to the mark, so the next field's check sees the same bytes. An underflow while
	 * reading a field is printed and also rewound.
	 */
	@Override
	public void read(ByteBuffer in) {
		final byte[] s1 = START_MARKER;
		final byte[] startMarker = new byte[s1.length];
		in.get(startMarker, 0, startMarker.length);
		if (!Arrays.equals(startMarker, s1)) {
			throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
		}

		// each field is prefixed by its tag; on a different tag the buffer is rewound
		in.mark();
		try {
			final int $$type = in.getInt();
			if ($$type == -359698153) {
				final long $val = in.getLong();
				// Long.MIN_VALUE is never stored: reading that value leaves the field's current
				// value in place.
				if ($val != java.lang.Long.MIN_VALUE) {
					this.connectTimeout = $val;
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
			if ($$type == 64274744) {
				final long $val = in.getLong();
				if ($val != java.lang.Long.MIN_VALUE) {
					this.readWriteTimeout = $val;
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
			if ($$type == 1256626655) {
				final long $val = in.getLong();
				if ($val != java.lang.Long.MIN_VALUE) {
					this.retryConnectTimeout = $val;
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
			if ($$type == -1425745920) {
				final long $val = in.getLong();
				if ($val != java.lang.Long.MIN_VALUE) {
					this.retryReadWriteTimeout = $val;
				}
			} else {
				in.reset();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			in.reset();
		}
		// This call must come after the four timeouts and before the end marker, matching the
		// order write() uses.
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
			if ($$type == 1787798387) {
				final int $val = in.getInt();
				if ($val != java.lang.Integer.MIN_VALUE) {
					this.strategy = $val;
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
			if ($$type == 1105500853) {
				// Any stored int other than 1 reads as false.
				this.scoreEnable = in.getInt() == 1;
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
			// The length is read before the tag is checked, so a mismatch rewinds over eight bytes
			// rather than four.
			final int $len = in.getInt();
			// A zero or negative count is treated like a missing list. Each element parses its own
			// start and end markers.
			if (($$type == 93683506 && $len > 0)) {
				List<BgpIPInfo$Porxy> $fval = new ArrayList<>();
				for (int $i = 0; $i < $len; $i++) {
					BgpIPInfo$Porxy $val = new BgpIPInfo$Porxy();
					$val.read(in);
					$fval.add($val);
				}
				this.bgpIP = $fval;
			} else {
				in.reset();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			in.reset();
		}
	}

	/**
	 * Values are written as they are, so a field equal to Long.MIN_VALUE or Integer.MIN_VALUE is
	 * skipped when it is read back.
	 */
	@Override
	public void write(GrowableBuffer out) {
		out.put(START_MARKER);
		out.putInt(-359698153);
		out.putLong(connectTimeout);
		out.putInt(64274744);
		out.putLong(readWriteTimeout);
		out.putInt(1256626655);
		out.putLong(retryConnectTimeout);
		out.putInt(-1425745920);
		out.putLong(retryReadWriteTimeout);
		writeSplit_0(out);
		out.put(END_MARKER);
	}

	private void writeSplit_0(GrowableBuffer out) {
		out.putInt(1787798387);
		out.putInt(strategy);
		out.putInt(1105500853);
		out.putInt(scoreEnable ? 1 : 0);
		// The list tag and count are written only for a non-empty list. A null element is written
		// as an empty default proxy, so the count still equals the number of encoded elements.
		if ((bgpIP != null && bgpIP.size() > 0)) {
			out.putInt(93683506);
			out.putInt(bgpIP.size());
			for (int i = 0; i < bgpIP.size(); i++) {
				BgpIPInfo$Porxy $last = bgpIP.get(i);
				if ($last == null) {
					$last = new BgpIPInfo$Porxy();
				}
				$last.write(out);
			}
		}
	}
}
