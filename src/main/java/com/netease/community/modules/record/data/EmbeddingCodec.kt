package com.netease.community.modules.record.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Encodes the floats as little-endian 4-byte values. */
fun FloatArray.floatsToBytes(): ByteArray {
    // Four bytes per float, so 3 floats give 12 bytes.
    val buffer = ByteBuffer.allocate(this.size * 4)
    // Must match the order used by bytesToFloats.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    for (f in this) {
        buffer.putFloat(f)
    }
    return buffer.array()
}

/** Decodes little-endian 4-byte values; trailing bytes that do not form a full float are ignored. */
fun ByteArray.bytesToFloats(): FloatArray {
    val buffer = ByteBuffer.wrap(this)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    // A 10-byte array gives 2 floats; the last 2 bytes are skipped.
    return FloatArray(this.size / 4) { buffer.float }
}
