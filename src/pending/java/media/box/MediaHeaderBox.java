/*
 * Parses media header times, timescale, duration and a packed language code, then copies them into
 * the static MediaParams fields.
 */
package media.box;

import java.io.IOException;

import io.DataReader;
import meta.MediaParams;

public class MediaHeaderBox extends FullBox {

	long creationTime;
	long modificationTime;
	long timescale;
	long duration;
	String language;

	public MediaHeaderBox(DataReader in, Box box) throws IOException {
		super(in, box);
		// Version 1 reads 64-bit times and duration; any other version reads 32-bit unsigned
		// values.
		if(version == 1) {
			creationTime = in.readLong();
			modificationTime = in.readLong();
			timescale = in.readInt();
			duration = in.readLong();
		} else {
			creationTime = in.readUnsignedInt();
			modificationTime = in.readUnsignedInt();
			timescale = in.readUnsignedInt();
			duration = in.readUnsignedInt();
		}
		// For example, 0x15C7 splits into 5, 14 and 7, which give "eng".
		short loc = in.readShort();
		// three 5-bit letters, each offset by 0x60
		language = new String(new char[] {
				(char) (((loc & 0x7c00) >> 10) + 0x60),
				(char) (((loc & 0x03e0) >> 5) + 0x60),
				(char) ((loc & 0x001f) + 0x60)
		});
		// A later media header box overwrites these shared values, and later readers such as
		// EditListBox see only the last one parsed.
		MediaParams.creationTime = creationTime;
		MediaParams.modificationTime = modificationTime;
		MediaParams.timeScale = timescale;
		MediaParams.duration = duration;
		MediaParams.language = language;
	}
}
