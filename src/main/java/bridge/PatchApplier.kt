/*
 * Declares patching oldFilePath with patchFilePath into outFilePath, returning a String.
 */
package bridge

interface PatchApplier : BaseService {
    fun applyPatch(oldFilePath:String,patchFilePath:String,outFilePath:String):String
}
