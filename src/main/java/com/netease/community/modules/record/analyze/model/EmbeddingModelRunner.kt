/*
 * Turns a bitmap into a unit-length float embedding with a TensorFlow Lite model. The model is
 * memory-mapped when the object is built: from the downloaded copy under the files directory if it
 * exists, else from the bundled asset. The interpreter then runs with four threads. embed()
 * prepares its input outside the lock and runs the interpreter under the lock, so a run never
 * overlaps close(). close() frees the interpreter, after which embed() returns null.
 */
package com.netease.community.modules.record.analyze.model

import android.content.Context
import android.graphics.Bitmap
import com.netease.cm.core.log.NTLog
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import kotlin.math.sqrt
import org.tensorflow.lite.Interpreter

/**
 * Image embedding model, written from PhotoAnalyzeManager's calls (embed, close) in the shape of
 * AestheticScorer: a 224x224 planar input with ImageNet normalization, one float vector out,
 * scaled to unit length so that a dot product is the cosine similarity.
 */
class EmbeddingModelRunner(private val context: Context) {

    /**
     * Set to null by close(), and read or written only while holding lock.
     */
    private var interpreter: Interpreter? = null
    private val lock = Any()

    companion object {
        private const val TAG = "EmbeddingModelRunner"
        private const val SIZE = 224
        // These are the per-channel mean and standard deviation for R, G and B, applied to pixel
        // values already scaled to 0..1.
        private val MEAN = floatArrayOf(0.485f, 0.456f, 0.406f)
        private val STD = floatArrayOf(0.229f, 0.224f, 0.225f)
    }

    init {
        val options = Interpreter.Options()
        options.setNumThreads(4)
        interpreter = Interpreter(loadModelBuffer(), options)
    }

    private fun loadModelBuffer(): MappedByteBuffer {
        val localFile = ModelRepository.modelFile(context, ModelRepository.AiModel.EMBEDDING)
        if (localFile.exists()) {
            // A mapped buffer stays valid after its channel is closed, so use{} can close the
            // stream right after map().
            return FileInputStream(localFile).use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, localFile.length()) }
        }
        // The asset is opened through a file descriptor so the model can be mapped in place.
        // startOffset and declaredLength select its bytes inside the package file.
        val fd = context.assets.openFd("models/${ModelRepository.AiModel.EMBEDDING.fileName}")
        return fd.use {
            FileInputStream(fd.fileDescriptor).use { stream ->
                stream.channel.map(FileChannel.MapMode.READ_ONLY, fd.startOffset, fd.declaredLength)
            }
        }
    }

    private fun preprocess(input: Bitmap): ByteBuffer {
        val bitmap = if (input.width == SIZE && input.height == SIZE) input
        else Bitmap.createScaledBitmap(input, SIZE, SIZE, true)
        val pixels = IntArray(SIZE * SIZE)
        bitmap.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE)
        // Planar layout: all 224*224 red values, then all green, then all blue, 4 bytes each, so 3
        // * 50176 * 4 = 602112 bytes.
        val buffer = ByteBuffer.allocateDirect(3 * SIZE * SIZE * 4).order(ByteOrder.nativeOrder())
        for (channel in 0 until 3) {
            // Shifts of 16, 8 and 0 take red, green and blue out of an ARGB int. For example, a
            // red byte of 255 gives (1.0 - 0.485) / 0.229 ≈ 2.249.
            val shift = 16 - channel * 8
            for (pixel in pixels) {
                val value = ((pixel shr shift) and 0xFF) / 255.0f
                buffer.putFloat((value - MEAN[channel]) / STD[channel])
            }
        }
        // The putFloat calls left the position at the end, so rewinding lets the interpreter read
        // from the start.
        buffer.rewind()
        return buffer
    }

    /**
     * Returns null once close() has run.
     */
    suspend fun embed(input: Bitmap): FloatArray? {
        val inputBuffer = preprocess(input)
        val vector = synchronized(lock) {
            val interp = interpreter ?: return null
            // The output length is the last dimension of the first output tensor. A shape with no
            // dimensions makes embed() return null.
            val length = interp.getOutputTensor(0).shape().lastOrNull() ?: return null
            val output = ByteBuffer.allocateDirect(4 * length).order(ByteOrder.nativeOrder())
            interp.run(inputBuffer, output)
            output.rewind()
            FloatArray(length) { output.float }
        }
        // Divides by the Euclidean norm; for example, (3, 4) has norm 5 and becomes (0.6, 0.8). An
        // all-zero vector is returned unchanged so nothing is divided by zero.
        val norm = sqrt(vector.fold(0f) { acc, v -> acc + v * v })
        if (norm > 0f) {
            for (i in vector.indices) vector[i] /= norm
        }
        NTLog.d(TAG, "embedding size ${vector.size}")
        return vector
    }

    fun close() {
        synchronized(lock) {
            interpreter?.close()
            interpreter = null
        }
    }
}
