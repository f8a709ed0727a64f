/*
 * Reads the common header that starts each box: a size, a four-character type and, for "uuid"
 * boxes, a 16-character extended type. Subclasses reuse a header that was already read through the
 * copy constructor.
 */
package media.box;

import java.io.IOException;

import io.DataReader;

public class Box {

	public long size;
	public String type;
	public String uuid;

	public Box(DataReader in) throws IOException {
		size = in.readUnsignedInt();
		type = in.readString(4);
		// size 1: a 64-bit size follows; size 0 is kept as -1
		if(size == 1) {
			size = in.readLong();
		} else if(size == 0) {
			size = -1;
		}


		if(type.equals("uuid")) {
			// The extended type follows straight after the type and any 64-bit size.
			uuid = in.readString(16);
		}
	}


	/**
	 * Copies the header fields only and reads nothing more from the stream.
	 */
	public Box(Box copy) {
		this.size = copy.size;
		this.type = copy.type;
		this.uuid = copy.uuid;
	}

}
