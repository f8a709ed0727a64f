/*
 * Maps a filter name to a GlFilter. The 原图 key and any unknown name get the plain pass-through
 * GlFilter. Every other listed key reads its .lfc asset as UTF-8 text and passes that text, the
 * caller's ratio, a fixed 0 and the context to a new FavoriteRequests. The asset is read again on
 * every call, and each call returns a new filter object.
 */
package filter

import android.content.Context
import java.io.IOException
import java.nio.charset.StandardCharsets

object FilterFactory {
    /**
     * Sizes the buffer from available() and does one read, then decodes the bytes as UTF-8. On
     * IOException it prints the trace and returns null, so a missing asset reaches the
     * FavoriteRequests constructor as null text rather than as an exception.
     */
    private fun readAssetText(context: Context, name: String): String? {
        try {
            val inputStream = context.resources.assets.open(name)
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            return String(bytes, StandardCharsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Matching compares the whole string exactly and is case-sensitive, so "a1" or "A1 " falls
     * through to else and yields the plain GlFilter. filterRatio is passed on unchanged and is not
     * checked or clamped here. The returned filter has not been initialized, so the caller still
     * has to call init() on the GL thread before drawing.
     */
    fun createFilter(context: Context,filter:String,filterRatio:Float): GlFilter {
        when(filter) {
            "原图"-> return GlFilter()
            "A1"-> return FavoriteRequests(readAssetText(context,"filter/vsco_a1.lfc"), filterRatio, 0, context)
            "A5" -> return FavoriteRequests(readAssetText(context,"filter/vsco_a5.lfc"), filterRatio, 0, context)
            "A6" -> return FavoriteRequests(readAssetText(context,"filter/vsco_a6.lfc"), filterRatio, 0, context)
            "A7" -> return FavoriteRequests(readAssetText(context,"filter/vsco_a7.lfc"), filterRatio, 0, context)
            "A8" -> return FavoriteRequests(readAssetText(context,"filter/vsco_a8.lfc"), filterRatio, 0, context)
            "F2" -> return FavoriteRequests(readAssetText(context,"filter/vsco_f2.lfc"), filterRatio, 0, context)
            "H5" -> return FavoriteRequests(readAssetText(context,"filter/vsco_h5.lfc"), filterRatio, 0, context)
            "J6" -> return FavoriteRequests(readAssetText(context,"filter/vsco_j6.lfc"), filterRatio, 0, context)
            "M5" -> return FavoriteRequests(readAssetText(context,"filter/vsco_m5.lfc"), filterRatio, 0, context)
            "N1" -> return FavoriteRequests(readAssetText(context,"filter/vsco_n1.lfc"), filterRatio, 0, context)
            "T1" -> return FavoriteRequests(readAssetText(context,"filter/vsco_t1.lfc"), filterRatio, 0, context)
            "HB1" -> return FavoriteRequests(readAssetText(context,"filter/vsco_hb1.lfc"), filterRatio, 0, context)
            "KK1" -> return FavoriteRequests(readAssetText(context,"filter/vsco_kk1.lfc"), filterRatio, 0, context)
            "SE1" -> return FavoriteRequests(readAssetText(context,"filter/vsco_se1.lfc"), filterRatio, 0, context)
            "夏" -> return FavoriteRequests(readAssetText(context,"filter/xia.lfc"), filterRatio, 0, context)
            "暮" -> return FavoriteRequests(readAssetText(context,"filter/mu.lfc"), filterRatio, 0, context)
            "简" -> return FavoriteRequests(readAssetText(context,"filter/jian.lfc"), filterRatio, 0, context)
            "萤" -> return FavoriteRequests(readAssetText(context,"filter/ying.lfc"), filterRatio, 0, context)
            "青" -> return FavoriteRequests(readAssetText(context,"filter/qing.lfc"), filterRatio, 0, context)
            "墨I" -> return FavoriteRequests(readAssetText(context,"filter/mo1.lfc"), filterRatio, 0, context)
            "盐I" -> return FavoriteRequests(readAssetText(context,"filter/yan.lfc"), filterRatio, 0, context)
            "墨II" -> return FavoriteRequests(readAssetText(context,"filter/mo2.lfc"), filterRatio, 0, context)
            "盐II" -> return FavoriteRequests(readAssetText(context,"filter/yan2.lfc"), filterRatio, 0, context)
            "墨III" -> return FavoriteRequests(readAssetText(context,"filter/mo3.lfc"), filterRatio, 0, context)
            "盐III" -> return FavoriteRequests(readAssetText(context,"filter/yan3.lfc"), filterRatio, 0, context)
            else -> return GlFilter()
        }
    }
}
