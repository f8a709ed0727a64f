/*
 * Runs a single-output TensorFlow Lite model on a bitmap and returns its first output value
 * clamped to [0, 1]. Construction maps the model into memory, preferring a downloaded file over
 * the packaged asset, and builds the interpreter at once, so a failed load makes the constructor
 * throw. Each score call first turns the bitmap into a normalized planar float buffer without
 * holding the lock, then runs inference under the lock it shares with close. After close, score
 * returns 0f instead of running the model.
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
import org.tensorflow.lite.Interpreter

class AestheticScorer(private val context: Context) {

    /**
     * Null only after close; score reads null as "no model" and returns 0f.
     */
    private var interpreter: Interpreter? = null
    /**
     * Serializes inference against close so the interpreter cannot be released while run is in
     * progress.
     */
    private val lock = Any()

    companion object{
        // ImageNet 标准归一化参数
        private val MEAN = floatArrayOf(0.485f, 0.456f, 0.406f)
        private val STD = floatArrayOf(0.229f, 0.224f, 0.225f)
    }

    init {
        loadModel()
    }

    private fun loadModel() {
        try {
            val modelBuffer = loadModelBuffer()
            val options = Interpreter.Options()
            options.setNumThreads(4)
            interpreter = Interpreter(modelBuffer, options)
            NTLog.d("ScoringModelRunner", "Model loaded successfully")

            // 打印输入输出张量信息
            interpreter?.let { interp ->
                val inputTensor = interp.getInputTensor(0)
                val outputTensor = interp.getOutputTensor(0)
                NTLog.d("ScoringModelRunner", "Input shape: ${inputTensor.shape().contentToString()}, dtype: ${inputTensor.dataType()}")
                NTLog.d("ScoringModelRunner", "Output shape: ${outputTensor.shape().contentToString()}, dtype: ${outputTensor.dataType()}")
            }
        } catch (e: Exception) {
            NTLog.e("ScoringModelRunner", e)
            // Rethrown so construction fails rather than leaving a scorer without an interpreter.
            throw e
        }
    }

    private fun loadModelBuffer(): MappedByteBuffer {
        val localFile = ModelRepository.modelFile(context, ModelRepository.AiModel.SCORING)
        if (localFile.exists()) {
            // The mapped buffer stays valid after use closes the stream, because a mapping does
            // not depend on the channel that created it.
            return FileInputStream(localFile).use { stream ->
                stream.channel.map(
                    FileChannel.MapMode.READ_ONLY,
                    0,
                    localFile.length(),
                )
            }
        }
        // The asset descriptor points into the package file, so only the slice from startOffset
        // for declaredLength bytes is mapped.
        return context.assets.openFd("models/image_scoring.tflite").use { fileDescriptor ->
            FileInputStream(fileDescriptor.fileDescriptor).use { inputStream ->
                val fileChannel = inputStream.channel
                val startOffset = fileDescriptor.startOffset
                val declaredLength = fileDescriptor.declaredLength
                fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            }
        }
    }

    private fun preprocess(bitmap: Bitmap): ByteBuffer {
        val targetSize = 224

        // Holds 3 channels × 224 × 224 floats, which is 150,528 floats or 602,112 bytes.
        val byteBuffer = ByteBuffer.allocateDirect(1 * 3 * targetSize * targetSize * 4) // 4 bytes per float
        byteBuffer.order(ByteOrder.nativeOrder())

        val pixels = IntArray(targetSize * targetSize)
        // Reads only the top-left 224×224 region with a row stride of 224; the bitmap must be at
        // least that size in both dimensions or getPixels throws, and a larger bitmap is cropped,
        // not scaled.
        bitmap.getPixels(pixels, 0, targetSize, 0, 0, targetSize, targetSize)

        var pixelIndex = 0

        // 分别存储 R, G, B 通道
        // Red 通道
        for (y in 0 until targetSize) {
            for (x in 0 until targetSize) {
                val pixel = pixels[pixelIndex]
                // Channels are written as whole planes: all red values, then all green, then all
                // blue. For example, red 128 gives 128 / 255 ≈ 0.502, and (0.502 − 0.485) / 0.229
                // ≈ 0.074.
                val r = ((pixel shr 16) and 0xFF) / 255.0f
                val normalized = (r - MEAN[0]) / STD[0]
                byteBuffer.putFloat(normalized)
                pixelIndex++
            }
        }

        // Green 通道
        pixelIndex = 0
        for (y in 0 until targetSize) {
            for (x in 0 until targetSize) {
                val pixel = pixels[pixelIndex]
                val g = ((pixel shr 8) and 0xFF) / 255.0f
                val normalized = (g - MEAN[1]) / STD[1]
                byteBuffer.putFloat(normalized)
                pixelIndex++
            }
        }

        // Blue 通道
        pixelIndex = 0
        for (y in 0 until targetSize) {
            for (x in 0 until targetSize) {
                val pixel = pixels[pixelIndex]
                val b = (pixel and 0xFF) / 255.0f
                val normalized = (b - MEAN[2]) / STD[2]
                byteBuffer.putFloat(normalized)
                pixelIndex++
            }
        }

        // Moves the position back to 0 after 150,528 puts so the interpreter reads from the first
        // float.
        byteBuffer.rewind()
        return byteBuffer
    }


    fun close() {
        synchronized(lock) {
            interpreter?.close()
            interpreter = null
        }
    }

    suspend fun score(input: Bitmap): Float {
        // Preprocessing runs outside the lock, so concurrent callers wait on each other only for
        // the inference itself.
        val inputBuffer = preprocess(input)

        val score = synchronized(lock) {
            // Because synchronized is inline, this return exits score itself with 0f.
            val interp = interpreter ?: return 0f

            // 创建输出缓冲区 (1个浮点数)
            val outputBuffer = ByteBuffer.allocateDirect(4) // 4 bytes per float
            outputBuffer.order(ByteOrder.nativeOrder())

            // 执行推理
            interp.run(inputBuffer, outputBuffer)

            // 获取结果
            outputBuffer.rewind()
            // Reads the single output float in native order, matching the order set on the buffer.
            outputBuffer.float
        }

        // 截断到 [0, 1]
        val result = score.coerceIn(0f, 1f)
        // The logged and returned value is already clamped: a raw output of 1.3 becomes 1.0, and
        // −0.2 becomes 0.0.
        NTLog.d("ScoringModelRunner", "Score result: ${String.format("%.4f", result)}")
        return result
    }
}
