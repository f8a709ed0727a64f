/*
 * Adapts BsdiffPatcher to PatchApplier: applyPatch passes the old, patch and output paths straight
 * through and returns the patcher's string result.
 */
package rn.host

import bridge.PatchApplier
import com.netease.cloudmusic.reactnative.ReactNativeSdk
import com.netease.cloudmusic.utils.BsdiffPatcher

class BsdiffPatchApplier : PatchApplier {
    private val bsdiffPatcher = BsdiffPatcher(ReactNativeSdk.application)
    override fun applyPatch(oldFilePath: String, patchFilePath: String, outFilePath: String): String {
        return bsdiffPatcher.applyPatch(oldFilePath, patchFilePath, outFilePath)
    }
}
