package com.netease.community.modules.record.caption

/**
 * Thrown when the server reports that the submitted content is not compliant.
 */
class NonCompliantContentException(
    message: String?
) : Exception(message)
