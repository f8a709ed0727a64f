/*
 * Runs a multi-label TensorFlow Lite classifier on a bitmap and returns every label whose sigmoid
 * probability beats that label's own threshold, highest probability first. The constructor checks
 * that the label and threshold tables have the same length, then maps the model (a downloaded file
 * if present, else the packaged asset) and builds the interpreter, throwing if any step fails. tag
 * turns the bitmap into a normalized planar float buffer outside the lock and runs inference under
 * the lock it shares with close. It applies sigmoid, filtering and sorting after releasing the
 * lock. Once closed, tag returns an empty list.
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
import kotlin.math.exp
import org.tensorflow.lite.Interpreter
import photogroup.TagResult

class TagAnalyzer(private val context: Context) {

    private var interpreter: Interpreter? = null
    private val lock = Any()

    companion object {

        // Position i names output class i and pairs with THRESHOLDS[i], so this order must match
        // the model's output order.
        private val LABELS = listOf(
            "其他",
            "动物",
            "单人",
            "多人",
            "室内场景",
            "室外人造景观",
            "植物",
            "物品",
            "美食",
            "自然风景",
            "证件"
        )

        // Per-label cutoffs on sigmoid probability, indexed like LABELS; a label is kept only when
        // its probability is strictly greater than its entry.
        private val THRESHOLDS = floatArrayOf(
            0.5121f, 0.7626f, 0.4879f, 0.5121f, 0.4879f,
            0.5444f, 0.4152f, 0.6010f, 0.4636f, 0.5040f, 0.4000f
        )

        // ImageNet 归一化参数
        private val MEAN = floatArrayOf(0.485f, 0.456f, 0.406f)
        private val STD = floatArrayOf(0.229f, 0.224f, 0.225f)
    }

    init {
        // Ensures both tables can be indexed by the same i, which the count in tag relies on.
        if (LABELS.size != THRESHOLDS.size) {
            throw IllegalArgumentException("标签数量与阈值数量不一致")
        }
        loadModel()
    }

    private fun loadModel() {
        try {
            val modelBuffer = loadModelBuffer()
            val options = Interpreter.Options()
            options.setNumThreads(4)
            interpreter = Interpreter(modelBuffer, options)
            NTLog.d("CustomImageLabeler", "Model loaded successfully")

            // 打印输入输出张量信息
            interpreter?.let { interp ->
                val inputTensor = interp.getInputTensor(0)
                val outputTensor = interp.getOutputTensor(0)
                NTLog.d(
                    "CustomImageLabeler",
                    "Input shape: ${inputTensor.shape().contentToString()}, dtype: ${inputTensor.dataType()}"
                )
                NTLog.d(
                    "CustomImageLabeler",
                    "Output shape: ${outputTensor.shape().contentToString()}, dtype: ${outputTensor.dataType()}"
                )
            }
        } catch (e: Exception) {
            NTLog.e("CustomImageLabeler", e)
            // Rethrown so construction fails rather than yielding an analyzer without an
            // interpreter.
            throw e
        }
    }

    private fun loadModelBuffer(): MappedByteBuffer {
        val localFile = ModelRepository.modelFile(context, ModelRepository.AiModel.TAGGING)
        if (localFile.exists()) {
            // The mapped buffer stays valid after use closes the stream, since a mapping does not
            // depend on its channel.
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
        return context.assets.openFd("models/image_tagging.tflite").use { fileDescriptor ->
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

        val byteBuffer = ByteBuffer.allocateDirect(1 * 3 * targetSize * targetSize * 4)
        byteBuffer.order(ByteOrder.nativeOrder())

        val pixels = IntArray(targetSize * targetSize)
        // Reads only the top-left 224×224 region with stride 224; smaller bitmaps make getPixels
        // throw, and larger ones are cropped rather than scaled.
        bitmap.getPixels(pixels, 0, targetSize, 0, 0, targetSize, targetSize)

        var pixelIndex = 0

        // Writes whole planes in order red, green, blue, each value scaled to [0, 1] and then
        // standardized by that channel's MEAN and STD.
        for (y in 0 until targetSize) {
            for (x in 0 until targetSize) {
                val pixel = pixels[pixelIndex]
                val r = ((pixel shr 16) and 0xFF) / 255.0f
                val normalized = (r - MEAN[0]) / STD[0]
                byteBuffer.putFloat(normalized)
                pixelIndex++
            }
        }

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

        // Resets the position to 0 so the interpreter reads from the first of the 150,528 floats.
        byteBuffer.rewind()
        return byteBuffer
    }

    private fun sigmoid(x: Float): Float {
        // Maps a logit to (0, 1): logit 0 gives 0.5, and logit 2 gives about 0.881.
        return 1.0f / (1.0f + exp(-x))
    }

    /**
     * Returns the fallback text for any index outside LABELS, such as −1 or 11; tag only passes
     * indices below LABELS.size.
     */
    fun labelAt(index: Int): String {
        return when {
            index >= 0 && index < LABELS.size -> LABELS[index]
            else -> "未知标签"
        }
    }

    fun close() {
        synchronized(lock) {
            interpreter?.close()
            interpreter = null
        }
    }

    suspend fun tag(input: Bitmap): List<TagResult> {
        // Done before taking the lock so concurrent callers wait on each other only for inference.
        val inputBuffer = preprocess(input)

        val (outputScores, labelCount) = synchronized(lock) {
            // Because synchronized is inline, this return exits tag itself with an empty list.
            val interp = interpreter ?: return emptyList()

            val outputTensor = interp.getOutputTensor(0)
            val shape = outputTensor.shape()
            // The last dimension of the output shape is taken as the class count, and LABELS.size
            // is used only when the shape is empty. With 11 classes the buffer is 44 bytes.
            val numClasses = shape.lastOrNull() ?: LABELS.size
            val bufferSize = 4 * numClasses

            val outputBuffer = ByteBuffer.allocateDirect(bufferSize)
            outputBuffer.order(ByteOrder.nativeOrder())

            // Inference blocks the calling thread while it holds the lock.
            interp.run(inputBuffer, outputBuffer)
            outputBuffer.rewind()

            val scores = FloatArray(numClasses)
            for (i in 0 until numClasses) {
                // Reads numClasses floats in native order, matching the order set on the buffer.
                scores[i] = outputBuffer.float
            }

            scores to numClasses
        }

        // 应用 sigmoid 并筛选结果
        val results = mutableListOf<TagResult>()
        // init makes LABELS and THRESHOLDS equal in length, so this equals min(labelCount,
        // LABELS.size). Model outputs beyond the label table are ignored, and a shorter output
        // checks only its first entries.
        val count = minOf(labelCount, LABELS.size, THRESHOLDS.size)

        for (i in 0 until count) {
            // With logit 0 the probability is 0.5. That is rejected at index 0 (threshold 0.5121)
            // but kept at index 2 (threshold 0.4879).
            val probability = sigmoid(outputScores[i])
            val threshold = THRESHOLDS[i]

            if (probability > threshold) {
                NTLog.d(
                    "TaggingModelRunner",
                    "Label ${labelAt(i)}: logit=${outputScores[i]}, prob=$probability, threshold=$threshold"
                )
                // The stored confidence is the sigmoid probability, not the raw logit.
                results.add(TagResult(labelAt(i), probability))
            }
        }

        // 按概率降序排序
        return results.sortedWith(LabelOrder())
    }

    /**
     * Compares o2 to o1 to get descending confidence; sortedWith is stable, so equal confidences
     * keep their label index order.
     */
    private class LabelOrder : Comparator<TagResult> {
        override fun compare(o1: TagResult, o2: TagResult): Int {
            return o2.confidence.compareTo(o1.confidence)
        }
    }
}
