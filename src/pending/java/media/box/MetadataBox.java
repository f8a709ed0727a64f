/*
 * Parses a metadata box straight after the plain header, with no version or flags. It reads a
 * name, a count and a run of four-character values, and writes them into MovieTags.
 */
package media.box;

import java.io.IOException;
import java.util.ArrayList;

import io.DataReader;
import meta.MovieTags;

public class MetadataBox extends Box {

	String name;
	long count;
	ArrayList<String> values;

	public MetadataBox(DataReader in, Box box) throws IOException {
		super(box);

		name = in.readString(4);

		count = in.readUnsignedInt();

		values = new ArrayList<String>();

		// the rest of the box holds 4-character entries after a 16-byte start
		for(long i = 16; i< size; i+=4) {
			values.add(in.readString(4));
		}

	}

	public void write(MovieTags w) {
		w.setString(1, name);
		w.setLong(2, count);
		w.setStringArray(3, values.toArray(new String[values.size()]));
	}

	


}
