/*
 * Parses a channel layout and three channel numbers after the full-box header, and writes them
 * into SoundTags.
 */
package media.box;

import java.io.IOException;

import io.DataReader;
import tags.SoundTags;

public class ChannelBox extends FullBox {

	int layout;
	int[] channelNumbers;



	public ChannelBox(DataReader in, Box box) throws IOException {
		super(in, box);
		layout = in.readUnsignedShort();
		// Always reads exactly three unsigned 16-bit numbers.
		channelNumbers = new int[] { in.readUnsignedShort(), in.readUnsignedShort(), in.readUnsignedShort()};
	}

	public void write(SoundTags w) {
		w.setIntArray(0x70, channelNumbers);
		w.setInt(0x6f, layout);
	}

}
