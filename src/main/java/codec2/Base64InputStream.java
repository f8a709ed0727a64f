package codec2;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Decodes a Base64 stream.</p>
 *
 */
public class Base64InputStream extends InputStream {
	/**
	 * Holds the 0 to 3 bytes of the current block; it is null before the first read and after a
	 * clean end.
	 */
	private int[] decodedBuffer;
	private int   bufferPos = 0;
	/**
	 * Set by a padded block or a clean end of input; after that, read returns -1.
	 */
	private boolean eof = false;
	private InputStream source;
	
	/**
	 * Creates the Base64 stream over the input stream.
	 * 
	 * @param inputStream The input stream to use
	 */
	public Base64InputStream(InputStream inputStream) {
		this.source = inputStream;
	}
	
	private void decodeChunk() throws IOException {
		char[] buffer = new char[4];
		int pos = 0;
		int inch;
		
		while( pos < 4 ) {
			inch = source.read();
			if( inch == -1 ) {
				if( pos != 0 ) {
					/* End of file reached, we didn't read a full block */
					throw new IOException("Bad base64 stream");
				} else {
					/* End of file, no data in buffer. */
					decodedBuffer = new int[0];
					eof = true;
					return;
				}
			}
			
			char ch = (char)inch;
			// CR and LF are skipped; any other byte outside the alphabet or '=' fails the stream.
			if( Base64Constants.ALPHABET.indexOf(ch) != -1 || ch == Base64Constants.PAD ) {
				buffer[pos++] = ch;
			} else if( ch != '\r' && ch != '\n' ) {
				throw new IOException("Bad base64 stream");
			}
		}
		
		/* Check the buffer validity */
		boolean endFound=false;
		// Once a pad appears, only pads may follow in the block, so "A=B=" is rejected.
		for( int i = 0; i < 4; i++ ) {
			if( buffer[i] == Base64Constants.PAD ) {
				if( !endFound ) {
					endFound = true;
				}
			} else if( endFound ) {
				throw new IOException("Bad base64 stream");
			}
		}
		
		int outLen = 3;
		/* Check for the end of the stream and see if we need to pad */
		if( buffer[3] == Base64Constants.PAD ) {
			outLen--;
			
			// A padded block must be the last one, so any further byte fails, even a newline.
			if( source.read() != -1 ) {
				/* Check for end of file, character data afterwards is not good */
				throw new IOException("Bad base64 stream");
			}
			
			eof = true;
			
			// "xx==" yields 1 byte and "xxx=" yields 2.
			if( buffer[2] == Base64Constants.PAD ) {
				outLen--;
			}
		}
		
		// Each symbol adds 6 bits, first symbol highest, and pads add zero. For example, "TWFu"
		// packs to 0x4D616E, which gives the bytes 'M', 'a', 'n'.
		int blockValue = 0;
		for( int i = 0; i < 4; i++ ) {
			if( buffer[i] != Base64Constants.PAD ) {
				blockValue |= Base64Constants.ALPHABET.indexOf(buffer[i]) << (3 - i) * 6;
			}
		}
		
		/* Now dump the 24 bit block and dump it into the buffer */
		decodedBuffer = new int[outLen];
		// Bytes are taken from the top: i=0 is bits 23-16 and i=2 is bits 7-0.
		for( int i = 0; i < outLen; i++ ) {
			decodedBuffer[i] = ( blockValue >>> (2 - i) * 8 ) & 0xff; 
		}
	}
	
	@Override
	public void close() throws IOException {
		// Closing this stream closes the wrapped source as well.
		source.close();
	}
	
	@Override
	public int read() throws IOException {
		if( decodedBuffer == null || bufferPos == decodedBuffer.length ) {
			/* If the end of file has been reached then return an eof */
			if( eof ) return -1;
			/* Read a new block of data */
			decodeChunk();
			/* Check for an immediate end of file */
			if( decodedBuffer.length == 0 ) {
				decodedBuffer = null;
				return -1;
			} else
				bufferPos = 0;
		}
		return decodedBuffer[bufferPos++];
	}
}
