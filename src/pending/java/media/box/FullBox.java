/*
 * Adds the one-byte version and three flag bytes that follow a header which was already read.
 */
package media.box;

import java.io.IOException;

import io.DataReader;

public class FullBox extends Box {

	protected int version;
	protected byte[] flags;

	public FullBox(DataReader in, Box box) throws IOException {
		super(box);

		version = in.readUnsignedByte();
		flags = in.readBytes(3);
	}

}
