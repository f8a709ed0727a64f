/*
 * Parses a sound sample entry that follows the shared sample description fields, and writes its
 * compression, packet, encoder and rate values into SoundTags.
 */
package media.box;

import java.io.IOException;

import io.DataReader;
import tags.SoundTags;

public class SoundBox extends SampleDescriptionBox {

	int version2;

	int revision;

	String vendor;

	int channelCount;

	int sampleSize;

	int compressionId;

	int packetSize;

	long sampleRateFixed;

	long samplesPerPacket;

	int bytesPerFrame;

	String encoderName;

	int bitDepth;

	public SoundBox(DataReader in, Box box) throws IOException {
		super(in, box);
		version2 = in.readShort();
		revision = in.readShort();
		vendor = in.readString(4);
		channelCount = in.readUnsignedShort();
		sampleSize = in.readUnsignedShort();

		compressionId = in.readUnsignedShort();
		packetSize = in.readUnsignedShort();
		sampleRateFixed = in.readUnsignedInt();
		samplesPerPacket = in.readUnsignedInt();
		in.skip(4);
		bytesPerFrame = in.readUnsignedShort();
		// The encoder name occupies a fixed 32 characters, so padding is kept until write trims
		// it.
		encoderName = in.readString(32);
		bitDepth = in.readUnsignedShort();
		in.skip(2);
	}

	public void write(SoundTags w) {
		w.setInt(0x68, compressionId);
		w.setInt(0x69, packetSize);
		// trim strips leading and trailing characters up to space, including NUL padding.
		w.setString(0x6e, encoderName.trim());
		w.setInt(0x6d, bitDepth);

		double fixed;
		// The sample rate is 16.16 fixed point: 0xAC440000 gives 0xAC44 = 44100 plus 0/65536, so
		// 44100.0.
		fixed = (sampleRateFixed & 0xffff) / Math.pow(2, 16) + ((sampleRateFixed & ~0xffff) >> 16);
		w.setDouble(0x6a, fixed);

		// samplesPerPacket is decoded the same way: 0x00020000 gives 2.0.
		fixed = (samplesPerPacket & 0xffff) / Math.pow(2, 16) + ((samplesPerPacket & ~0xffff) >> 16);
		w.setDouble(0x6b, fixed);
	}

}
