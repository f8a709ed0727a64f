/*
 * Wraps a heap ByteBuffer and replaces it with a larger copy whenever a put would overflow it.
 * Each method synchronizes on the current buffer, and the field points to a new object after
 * growth. Callers write with the put methods, then call flip2 and read through getBuffer.
 */
package app.serial;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GrowableBuffer implements Comparable<ByteBuffer> {
    private ByteBuffer buffer;

    private float expandFactor;

    /**
     * A factor below 1 is rejected; initialBytes sets the first capacity.
     */
    public GrowableBuffer(int initialBytes, float expandFactor) {
        if (expandFactor < 1) {
            throw new IllegalArgumentException("The expand factor must be greater or equal to 1!");
        }

        this.buffer = ByteBuffer.allocate(initialBytes);
        this.expandFactor = expandFactor;
    }

    /**
     * For example, with capacity 10240, factor 1.5, 100 bytes left and 200 needed: 15360 already
     * covers 10440, so the new buffer holds 15360 bytes. The max(+1) step keeps growth moving when
     * the factor is 1.
     */
    private void ensureCapacity(int spaceRequired) {
        synchronized (buffer) {
            int spaceAvailable = remaining();
            if (spaceAvailable < spaceRequired) {
                int factor = (int) (expandFactor * buffer.capacity());
                while (factor < (buffer.capacity() + spaceRequired)) {
                    factor = Math.max(factor + 1, (int) (factor * expandFactor));
                }

                ByteBuffer newBuffer = ByteBuffer.allocate(factor);
                newBuffer.order(buffer.order());
                ((Buffer) buffer).flip();
                newBuffer.put(buffer);
                buffer = newBuffer;
            }
        }
    }

    @Override
    public int compareTo(ByteBuffer other) {
        synchronized (buffer) {
            return buffer.compareTo(other);
        }
    }

    public Buffer flip2() {
        synchronized (buffer) {
            return ((Buffer) buffer).flip();
        }
    }

    /**
     * A reference taken here can go stale once a later put triggers growth.
     */
    public ByteBuffer getBuffer() {
        synchronized (buffer) {
            return buffer;
        }
    }

    /**
     * Accepts another wrapper or a raw ByteBuffer; ByteBuffer equality compares only the remaining
     * content.
     */
    @Override
    public boolean equals(Object obj) {
        synchronized (buffer) {
            Object other = obj instanceof GrowableBuffer ? ((GrowableBuffer) obj).buffer : obj;
            return buffer.equals(other);
        }
    }

    public ByteBuffer put(byte[] src) {
        synchronized (buffer) {
            ensureCapacity(src.length);
            return buffer.put(src);
        }
    }

    public ByteBuffer putInt(int num) {
        synchronized (buffer) {
            ensureCapacity(4);
            return buffer.putInt(num);
        }
    }

    public ByteBuffer putLong(long num) {
        synchronized (buffer) {
            ensureCapacity(8);
            return buffer.putLong(num);
        }
    }

    @Override
    public int hashCode() {
        synchronized (buffer) {
            return buffer.hashCode();
        }
    }

    public int remaining() {
        synchronized (buffer) {
            return buffer.remaining();
        }
    }

    @Override
    public String toString() {
        synchronized (buffer) {
            return buffer.toString();
        }
    }
}
