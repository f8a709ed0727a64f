/*
 * Parses a data box into a four-character label and a text value after the full-box header.
 */
package media.box;

import java.io.IOException;
import java.nio.charset.Charset;

import io.DataReader;

public class DataBox extends FullBox {

	String label;
	String value;

	public DataBox(DataReader in, Box box) throws IOException {
		super(in, box);
		in.skip(4);
		label = in.readString(4);
		in.skip(12);
		// The bytes before the value add up to 32: an 8-byte header, 4 of version and flags, 4
		// skipped, a 4-byte label and 12 skipped. A size of 40 leaves 8 bytes, which are decoded
		// with the platform default charset.
		value = in.decodeString((int)size-32, Charset.defaultCharset());
	}

	public String getLabel() {
		return label;
	}
	
}
