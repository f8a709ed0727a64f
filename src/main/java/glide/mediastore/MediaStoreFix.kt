/*
 * Registers replacement Glide loaders for MediaStore Uris once per process, and only on devices
 * that pass the SDK and manufacturer checks. install checks the SDK level, the installed flag and
 * isSupportedDevice in that order, then prepends ParcelFileDescriptor and InputStream factories to
 * the Glide registry. A skipped call leaves the flag false, so later calls check again.
 */
package glide.mediastore

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import com.bumptech.glide.Glide
import java.io.InputStream

object MediaStoreFix {
    /*
       只在部分设备上生效
    */

    @Volatile
    private var installed = false

    @JvmStatic
    @Synchronized
    fun install(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.i("GlideMediaStoreFix", "skip install: sdk below Q, sdk=${Build.VERSION.SDK_INT}")
            return
        }
        if (installed) {
            Log.i("GlideMediaStoreFix", "skip install: already installed")
            return
        }
        if (!isSupportedDevice()) {
            Log.i("GlideMediaStoreFix", "skip install: unsupported device, manufacturer=${Build.MANUFACTURER}, sdk=${Build.VERSION.SDK_INT}")
            return
        }

        val appContext = context.applicationContext
        val registry = Glide.get(appContext).registry

        // 使用改进版的 MediaStoreUriLoader
        registry.prepend(
            Uri::class.java,
            ParcelFileDescriptor::class.java,
            MediaStoreUriLoader.ParcelFileDescriptorFactory(appContext)
        )

        // Prepending puts these factories ahead of Uri loaders already registered for the same
        // data class, so Glide tries them first.
        registry.prepend(
            Uri::class.java,
            InputStream::class.java,
            MediaStoreUriLoader.InputStreamFactory(appContext)
        )

        // Set only after both prepends, under the @Synchronized lock, so concurrent callers never
        // register the loaders twice.
        installed = true
        Log.i("GlideMediaStoreFix", "install success: manufacturer=${Build.MANUFACTURER}, sdk=${Build.VERSION.SDK_INT}")
    }

    private fun isSupportedDevice(): Boolean {
        // 仅对 API 30-32 的小米设备生效
        val isTargetOemDevice = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)
        // The range is inclusive: SDK 31 passes, SDK 33 fails.
        val isTargetAndroidVersion = Build.VERSION.SDK_INT in Build.VERSION_CODES.R..Build.VERSION_CODES.S_V2
        return isTargetAndroidVersion && isTargetOemDevice
    }
}
