/*
 * Objects that write themselves into a GrowableBuffer and read themselves back from a ByteBuffer.
 */
package app.serial;

import java.nio.ByteBuffer;

public interface Persistable {
    final byte[] START_MARKER = "n_s".getBytes();
    final byte[] END_MARKER = "n_e".getBytes();

    void read(ByteBuffer byteBuffer);
    void write(GrowableBuffer byteBuffer);
}
