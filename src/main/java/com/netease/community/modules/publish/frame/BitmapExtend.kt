/*
 * Writes the bitmap to a file, either at the given path or under a random UUID name in an
 * app-private video_frame folder, and returns that file or null.
 */
package com.netease.community.modules.publish.frame

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

fun Bitmap.saveBitmapToFile(context: Context, fullPath: String? = null,
                            format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                            quality: Int = 75): File? {
    val cw = ContextWrapper(context.applicationContext)
    // Without a path the name always ends in .jpg, whatever format is passed.
    val file: File = if(fullPath != null){
        File(fullPath)
    }else{
        val directory = File(cw.filesDir.absolutePath, "video_frame")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        File(directory, "${UUID.randomUUID()}.jpg")
    }

    if(file.exists()){
        runBlocking {
            file.delete()
        }
    }
    try {
        FileOutputStream(file).use { fos ->
            // Use the compress method on the BitMap object to write image to the OutputStream
            this.compress(format, quality, fos)
            fos.flush()
        }
    } catch (e: IOException) {
        e.printStackTrace()
        file.delete()
        return null
    }
    return file
}
