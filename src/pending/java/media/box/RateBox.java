/*
 * Parses a rate as an unsigned numerator and denominator and a start and end as unsigned 32-bit
 * values, then copies all four into RateTags.
 */
package media.box;

import java.io.IOException;

import io.DataReader;
import tags.RateTags;

public class RateBox extends FullBox {

	int numerator;
	int denominator;
	long start;
	long end;

	public RateBox(DataReader in, Box box) throws IOException {
		super(in, box);
		// The unsigned reads keep values above 32767 positive in the int fields.
		numerator = in.readUnsignedShort();
		denominator = in.readUnsignedShort();
		start = in.readUnsignedInt();
		end = in.readUnsignedInt();

	}

	public void write(RateTags w) {
		w.setInt(0x65, numerator);
		w.setInt(0x66, denominator);
		w.setLong(0x67, start);
		w.setLong(0x68, end);
	}

}
