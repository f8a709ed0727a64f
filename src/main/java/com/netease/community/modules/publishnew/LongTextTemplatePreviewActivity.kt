/*
 * A separate activity type that reuses all ReaderPublishActivity behaviour unchanged, so it can be
 * declared and launched on its own.
 */
package com.netease.community.modules.publishnew

class LongTextTemplatePreviewActivity : ReaderPublishActivity()
