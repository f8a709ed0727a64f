/*
 * Reads a signed 8.8 fixed-point volume and writes it into TrackTags as a double.
 */
package media.box;

import java.io.IOException;

import io.DataReader;
import tags.TrackTags;

public class VolumeBox extends FullBox {

	int volume;

	public VolumeBox(DataReader in, Box box) throws IOException {
		super(in, box);
		volume = in.readShort();
		in.skip(2);
	}

	public void write(TrackTags w) {
		double fixed;
		// 0x0100 gives 1.0. The signed shift keeps a negative high byte negative.
		fixed = (0xff & volume) / Math.pow(2, 8) + (volume >> 8);
		w.setDouble(0x69, fixed);
	}
}
