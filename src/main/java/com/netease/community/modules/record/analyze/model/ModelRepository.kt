package com.netease.community.modules.record.analyze.model

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Where the on-device record models are found, written from its callers (AIRecordViewModel,
 * TagAnalyzer, AestheticScorer, EmbeddingModelRunner). A model is ready when a downloaded copy
 * sits under files/record_models or the app bundles it under assets/models. This build has no
 * download source for the models, so ensureModelReady only checks.
 */
object ModelRepository {

    enum class AiModel(val fileName: String) {
        TAGGING("image_tagging.tflite"),
        SCORING("image_scoring.tflite"),
        EMBEDDING("image_embedding.tflite"),
    }

    fun modelFile(context: Context, model: AiModel): File =
        File(File(context.filesDir, "record_models"), model.fileName)

    fun isReady(context: Context): Boolean = AiModel.values().all { isAvailable(context, it) }

    suspend fun ensureModelReady(context: Context): Boolean = withContext(Dispatchers.IO) {
        isReady(context)
    }

    private fun isAvailable(context: Context, model: AiModel): Boolean {
        if (modelFile(context, model).exists()) return true
        return runCatching { context.assets.open("models/${model.fileName}").close() }.isSuccess
    }
}
