/*
 * Extends the sample description with a width, a height and a sample rate, which are written into
 * TrackTags.
 */
package media.box;

import java.io.IOException;

import io.DataReader;
import tags.TrackTags;

public class SampleBox extends SampleDescriptionBox {

	int width;
	int height;
	long sampleRate;
	
	public SampleBox(DataReader in, Box box) throws IOException {
		super(in, box);
		in.skip(8);
		width = in.readUnsignedShort();
		// The height is read signed while the width is unsigned, so heights above 32767 come out
		// negative.
		height = in.readShort();
		in.skip(2);
		in.skip(2);
		sampleRate = in.readUnsignedInt();
	}
	
	public void write(TrackTags w) {
		w.setInt(0x66, width);
		w.setInt(0x67, height);
		w.setLong(0x68, sampleRate);
		
	}
	
	

}
