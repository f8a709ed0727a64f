package com.netease.community.modules.record.caption

import com.netease.community.modules.record.data.RecordLocation

/**
 * Callers look for NonCompliantContentException to tell rejected content from other failures.
 */
interface CaptionRepository {
    /**
     * Returns the generated caption on success, or a failure carrying
     * [NonCompliantContentException] when the content is rejected as non-compliant,
     * or another exception for other errors.
     */
    suspend fun generateCaption(
        location: RecordLocation?,
        imageBase64List: List<String>,
        captureTime: Long?
    ): Result<String>
}
