/*
 * Extracts a zip file into a destination directory, creating that directory first. Directory
 * entries become folders. File entries are copied through a 1 KB buffer unless their canonical
 * path falls outside the destination. Exceptions reach the caller, and the finally block closes
 * the zip file and the last streams.
 */
package app.util4;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static void unzip(String zipFilePath, String destDirectory) throws Exception {
        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        ZipFile zipFile = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bi = null;
        try {
            zipFile = new ZipFile(zipFilePath);
            Enumeration em = zipFile.entries();
            ZipEntry entry = null;
            // 读写缓冲区
            byte[] bufs = new byte[1024];
            int len = 0;

            while (em.hasMoreElements()) {
                entry = (ZipEntry) em.nextElement();
                if (entry.isDirectory()) {
                    // 会把zip包内的文件夹建立出来 (1)
                    String zipApplicationName = entry.getName();
                    // The path is resolved under destDirectory, whether or not it ends with a
                    // separator.
                    File zipApplication = new File(destDirectory, zipApplicationName);
                    // mkdirs also creates any missing parent folders.
                    zipApplication.mkdirs();
                    // end (1)
                } else {
                    File outFile = new File(destDirectory, entry.getName());
                    // 跳过会解压到目标目录之外的条目
                    if (!outFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                        // The appended separator stops a sibling such as /data/out2 from counting
                        // as inside /data/out; canonical paths resolve .. segments before the
                        // comparison.
                        continue;
                    }
                    //建立输出流
                    bos = new BufferedOutputStream(new FileOutputStream(outFile));
                    //取出压缩包中的文件流
                    bi = new BufferedInputStream(zipFile.getInputStream(entry));
                    // read returns -1 at the end of the current entry.
                    while ((len = bi.read(bufs, 0, 1024)) != -1) {
                        //写入我们需要存放的目录中
                        bos.write(bufs, 0, len);
                    }
                    // Each entry's streams are closed before the next entry opens its own.
                    bi.close();
                    bos.close();
                }
            }
            zipFile.close();
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (bi != null) {
                bi.close();
            }
        }
    }
}
