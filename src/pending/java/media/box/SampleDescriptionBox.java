/*
 * Reads the fields shared by sample entries (data offset and size, a four-character format and a
 * channel count) after the full-box header.
 */
package media.box;

import java.io.IOException;

import io.DataReader;

public class SampleDescriptionBox extends FullBox {


	long dataOffset;
	long dataSize;
	String format;
	int channels;
	
	public SampleDescriptionBox(DataReader in, Box box) throws IOException {
		super(in, box);
		dataOffset = in.readUnsignedInt();
		dataSize = in.readUnsignedInt();
		format = in.readString(4);
		// Skips six bytes between the format and the channel count.
		in.skip(6);
		channels = in.readUnsignedShort();
		
	}

}
