/*
 * Declares reading a File into a nullable String; the read may throw InterruptedException.
 */
package bridge

import java.io.File

interface FileReader2 {
    @Throws(InterruptedException::class)
    fun read(file: File): String?
}
