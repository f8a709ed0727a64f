/*
 * Parses a list of edits, each a media time and a duration, and writes values derived from
 * MediaParams, which MediaHeaderBox fills. A media header box therefore has to be parsed before
 * these writes give a nonzero timescale.
 */
package media.box;

import java.io.IOException;
import java.util.ArrayList;

import io.DataReader;
import meta.MediaParams;
import tags.SoundTags;
import tags.TrackTags;

public class EditListBox extends FullBox {

	long entryCount;
	ArrayList<Edit> edits;

	class Edit {
		long mediaTime;
		long duration;

		public Edit(long mediaTime, long duration) {
			this.mediaTime = mediaTime;
			this.duration = duration;
		}
	}

	public EditListBox(DataReader in, Box box) throws IOException {
		super(in, box);

		entryCount = in.readUnsignedInt();
		// Each entry takes 8 bytes, so a size of 40 allows at most 5 entries. The check is skipped
		// when size is -1.
		if(size >= 0 && entryCount > size / 8) {
			throw new IOException("Edit list entry count " + entryCount + " exceeds box size " + size);
		}

		edits = new ArrayList<Edit>();
		for(int i = 0; i <entryCount; i++) {
			edits.add(new Edit(in.readUnsignedInt(), in.readUnsignedInt()));
		}
		
	}

	public void write(TrackTags w) {
		// Writes the shared timescale, not any value read from this box.
		w.setDouble(0x68, MediaParams.timeScale);
	}

	public void writeFloat(SoundTags w) {
		if(edits.isEmpty()) {
			return;
		}
		// Uses the first edit only. A timescale of 44100 and a duration of 88200 store 0.5, and a
		// zero duration gives Infinity instead of an exception.
		w.setFloat(0x72, (float)MediaParams.timeScale / edits.get(0).duration);
	}
}
