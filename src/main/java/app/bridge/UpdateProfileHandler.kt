/*
 * Exposes the inherited profile-update protocol as "updateProfile" in the "user" module group.
 */
package app.bridge

import com.netease.community.multiplatform.protocol.impl.ntesapp.UpdateProfileProtocol

class UpdateProfileHandler : UpdateProfileProtocol() {
    override fun getModuleName() = "updateProfile"

    override fun getDefaultModuleName() = "user"
}
