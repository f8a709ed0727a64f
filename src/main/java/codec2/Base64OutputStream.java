package codec2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>Encodes a stream into Base64.</p>
 *
 */
public class Base64OutputStream extends OutputStream {
	private OutputStream out;
	/**
	 * Holds up to 3 input bytes in the low 24 bits, with the first byte highest.
	 */
	private int buffer = 0;
	/**
	 * Ranges from 0 to 3; write flushes as soon as it reaches 3.
	 */
	private int pendingBytes = 0;
	private int lineLength = 0;
	private int maxLineLength;
	
	/**
	 * Creates the output stream.
	 * 
	 * @param outputStream The stream to write the base 64 data to
	 * @param lineLength The line length in characters before a CRLF is inserted. A value of 0 or less indicates no line splitting
	 */
	public Base64OutputStream(OutputStream outputStream, int lineLength) {
		out = outputStream;
		maxLineLength = lineLength;
	}
	
	/**
	 * Flush the buffer.
	 * 
	 * @throws IOException Passed through from the underlying write
	 */
	protected void flushBuffer() throws IOException {
		if( pendingBytes > 0 ) {
			// The break is written before the next group, so the output never ends with CRLF.
			if( maxLineLength > 0 && lineLength == maxLineLength ) {
				/* Line length reached, flush the CRLF */
				out.write("\r\n".getBytes());
				lineLength = 0;
			}
			
			// Shifting left then right by 26 isolates one 6-bit field; <<8 takes bits 23-18 and
			// <<14 takes bits 17-12.
			char ch = Base64Constants.ALPHABET.charAt(( buffer << 8 ) >>> 26);
			char ch1 = Base64Constants.ALPHABET.charAt(( buffer << 14 ) >>> 26);
			// One pending byte yields two '=' and two pending bytes yield one.
			char ch2 = pendingBytes < 2 ? Base64Constants.PAD : Base64Constants.ALPHABET.charAt(( buffer << 20 ) >>> 26);
			char ch3 = pendingBytes < 3 ? Base64Constants.PAD : Base64Constants.ALPHABET.charAt(( buffer << 26 ) >>> 26);
			
			out.write(ch);
			out.write(ch1);
			out.write(ch2);
			out.write(ch3);
			lineLength += 4;
			pendingBytes = 0;
			buffer = 0;
		}
	}
	
	@Override
	public void close() throws IOException {
		// Writes any partial group before closing the wrapped stream.
		flushBuffer();
		out.close();
	}
	
	@Override
	public void write(int i) throws IOException {
		/* Pack the byte into the buffer, then flush it once three bytes are pending */
		buffer |= (i & 0xff) << (16 - pendingBytes * 8);
		// i & 0xff drops sign bits; byte 0 lands in bits 23-16, byte 1 in 15-8, byte 2 in 7-0.
		pendingBytes++;
		if( pendingBytes == 3 ) {
			flushBuffer();
		}
	}
}
