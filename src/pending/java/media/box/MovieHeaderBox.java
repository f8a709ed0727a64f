/*
 * Parses the movie header and writes it into MovieTags. The 1904 base time is turned into dates,
 * the duration into seconds, and the fixed-point fields into doubles.
 */
package media.box;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import io.DataReader;
import meta.MovieTags;

public class MovieHeaderBox extends FullBox {

	protected long creationTime;
	protected long modificationTime;
	protected long timescale;
	protected long duration;
	protected int dataRefIndex;
	protected int volume;
	protected int[] matrix;
	protected long nextTrackId;

	public MovieHeaderBox(DataReader in, Box box) throws IOException {
		super(in, box);
		// Version 1 reads 64-bit times and duration; any other version reads 32-bit unsigned
		// values.
		if(version == 1) {
			creationTime = in.readLong();
			modificationTime = in.readLong();
			timescale = in.readUnsignedInt();
			duration = in.readLong();
		} else {
			creationTime = in.readUnsignedInt();
			modificationTime = in.readUnsignedInt();
			timescale = in.readUnsignedInt();
			duration = in.readUnsignedInt();
		}
		dataRefIndex = in.readInt();
		volume = in.readShort();
		// Ten bytes are skipped between the volume and the nine-integer matrix.
		in.skip(2);
		in.skip(8);

		matrix = new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt()};

		// Skips 24 bytes, six integers, before the next track id.
		in.skip(6*4);
		nextTrackId = in.readUnsignedInt();
	}
	
	public void write(MovieTags w) {
		// times are seconds counted from 1904-01-01
		Calendar calendar= Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Month 0 is January, and milliseconds are cleared so that the base instant is exact.
		calendar.set(1904, 0, 1, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long time = calendar.getTime().getTime();
		// The seconds become milliseconds in long arithmetic, so a creationTime of 86400 lands one
		// day after the base instant.
		w.setDate(0x100, new Date(time + 1000 * creationTime));
		w.setDate(0x101, new Date(time + 1000 * modificationTime));
		// Divides the stored duration in place with whole-number division, so 600000 at a
		// timescale of 600 becomes 1000. A second call would divide again, and a timescale of zero
		// throws ArithmeticException.
		w.setLong(0x103, duration /= timescale);
		
		w.setLong(0x102, timescale);
		w.setIntArray(0x10f, matrix);
		double fixed;
		// dataRefIndex is read as 16.16 fixed point: 0x00018000 gives 1 + 0x8000/65536 = 1.5.
		fixed = (0xffff & dataRefIndex) / Math.pow(2, 16) + ((~0xffff & dataRefIndex) >> 16);
		w.setDouble(0x104, fixed);
		// volume is read as 8.8 fixed point: 0x0180 gives 1 + 0x80/256 = 1.5.
		fixed = (0xff & volume) / Math.pow(2, 8) + ((0xff00 & volume) >> 8);
		w.setDouble(0x105, fixed);
		w.setLong(0x10e, nextTrackId);
	}

}
