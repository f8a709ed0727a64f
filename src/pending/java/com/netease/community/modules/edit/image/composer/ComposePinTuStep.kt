/*
 * Runs one pin-tu compose from start to finish. It combines the layout and template into PinTuData
 * and asks the composer for an output type. It registers a progress holder with a single task made
 * of that type's steps. It then times the inner compose, logs the result and passes it to
 * onFinishComposeOf.
 */
package com.netease.community.modules.edit.image.composer

import app.imageedit.ImageEditItem
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.pintu.ImageLayoutData
import com.netease.community.modules.edit.image.pintu.PintuTemplateData
import com.netease.community.modules.edit.image.pintu.PinTuData
import com.netease.newsreader.chat.util.TimeUtilsKt

/** 合成拼图到单个输出；进度 holder、步骤编排、回调。 */
internal suspend fun composePinTuStep(
    imageLayoutData: ImageLayoutData,
    templateData: PintuTemplateData,
    composer: MediaComposer,
): Unit {
    val pinTuData = PinTuData(imageLayoutData, templateData)
    val composeType = composer.resolvePinTuOutputTypeOf(pinTuData)
    val steps = MediaComposer.pinTuStepsFor(composeType)
    // The holder is set before the inner compose starts, so it is already in place while that step
    // runs.
    composer.setProgressHolderOf(
        MediaComposer.ComposeProgressHolder(
            listOf(MediaComposer.ComposeTask(steps))
        )
    )
    // measureTimeSuspend returns the block's result paired with its duration, and the two are
    // unpacked here.
    val (outputItem, duration) = TimeUtilsKt.measureTimeSuspend {
        composer.composePinTuInnerOf(pinTuData, composeType)
    }
    NTLog.i("MediaComposer", "composePinTu success=${outputItem != null}: duration=$duration output=${outputItem?.mediaUri}")
    // A null output is passed on as null, not as an empty list. On success the output is wrapped
    // in one ImageEditItem that keeps the original layout data.
    composer.onFinishComposeOf(outputItem?.let { listOf(ImageEditItem(it, layoutData = imageLayoutData)) })
}
