/*
 * Extracts zip archives into a directory and builds zip archives from one file or a whole
 * directory tree, using java.util.zip. Extraction walks the archive's entries in order and checks
 * each resolved path against the canonical destination. It then streams each entry's bytes to disk
 * in 1 KB chunks. Compression either writes one entry for a plain file or recurses through a
 * directory via addFilesToZip, which shares one ZipOutputStream and names entries relative to the
 * root directory. There are no fields; each call works only on its arguments.
 */
package app.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	/**
	 * 解压缩文件
	 * @param filePath 要解压的zip文件路径
	 * @param destDir 解压后的保存目录
	 */
	public static void unzip(String filePath, String destDir) throws Exception {
	    // Declared outside the try so the catch block can close whichever of them was opened
	    // before a failure.
	    ZipFile zipFile = null;
	    BufferedOutputStream bos = null;
	    BufferedInputStream bis = null;
	    try {
	        File dir = new File(destDir);
	        if(!dir.exists()){
	            dir.mkdirs();
	        }
	        // The canonical form resolves '..' segments and symbolic links, giving the base that
	        // every entry's canonical path is compared against.
	        String destPath = dir.getCanonicalPath();
	 
	        zipFile = new ZipFile(filePath);
	        Enumeration<?> entries = zipFile.entries();
	        // One buffer is reused for the copy loop of every entry.
	        byte[] readContent = new byte[1024]; // 每次读取出来的内容大小，设置为1kb
	        while (entries.hasMoreElements()) {
	            ZipEntry entry = (ZipEntry) entries.nextElement();
	            File target = new File(destDir, entry.getName());
	            // 拒绝指向解压目录之外的条目
	            String targetPath = target.getCanonicalPath();
	            // Appending the separator keeps a sibling path such as /out2/a from passing for
	            // destination /out. A path equal to destPath itself is accepted. An entry like
	            // '../x' resolves outside and aborts the whole extraction with IOException,
	            // leaving entries already written in place.
	            if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
	                throw new IOException("zip entry outside target dir: " + entry.getName());
	            }
	            // 如果当前条目为目录，则直接创建当前目录，并继续下一个条目
	            if (entry.isDirectory()) {
	                // Directory entries only create directories; no stream is opened for them.
	                target.mkdirs();
	                continue;
	            }
	 
	            // The parent directories are created, as an archive need not hold directory entries.
	            target.getParentFile().mkdirs();
	            // An existing file at target is overwritten, since FileOutputStream truncates it.
	            bos = new BufferedOutputStream(new FileOutputStream(target));
	            bis = new BufferedInputStream(zipFile.getInputStream(entry));
	            int readCount = 0;
	            // 读取文件内容并写出到指定路径
	            while ((readCount = bis.read(readContent, 0, 1024)) != -1) {
	                bos.write(readContent, 0, readCount);
	            }
	            // Streams are closed per entry so each file is flushed and released before the
	            // next entry is opened.
	            bis.close();
	            bos.close();
	        }
	        zipFile.close();
	    } catch (Throwable e) {
	        // On any error, whatever was opened is closed and the original Throwable is rethrown
	        // to the caller.
	        if (zipFile != null) {
	            zipFile.close();
	        }
	        if (bos != null) {
	            bos.close();
	        }
	        if (bis != null) {
	            bis.close();
	        }
	        throw e;
	    }	
	}

	/**
	 * 解压缩文件
	 * @param zipFileName 要解压的文件
	 * @param fileNamePath zip文件所在的路径
	 * @param destDir 解压后的路径
	 * @throws Exception
	 */
	public static void unzipWithPrefix(String zipFileName, String fileNamePath, String destDir) throws Exception {
		// The two strings are joined as they are, so fileNamePath must end with a separator:
		// '/data/' plus 'a.zip' gives '/data/a.zip'.
		unzip(fileNamePath + zipFileName, destDir);
	}

	/**
	 * 将目录中的文件添加到zip文件中
	 * @param path
	 * @param rootPath
	 * @param zos
	 * @throws IOException
	 */
	private static void addFilesToZip(String path, String rootPath, ZipOutputStream zos)
			throws IOException {
		// file.list() returns null when path is not a readable directory, which requireNonNull
		// turns into a NullPointerException.
		File file = new File(path);
		// Only regular files get entries and subdirectories are descended into, so an empty
		// directory leaves nothing in the archive.
		for (String s : Objects.requireNonNull(file.list())) {
			// 文件不是目录，写入zip节点;文件是目录，递归调用
			if(!new File(path + File.separator + s).isDirectory()) {
				byte[] buffer = new byte[1024];
				FileInputStream fis = new FileInputStream(path + File.separator + s);
				try {
					// The entry name is the path relative to rootPath, with '/' separators, so the
					// directory structure is kept inside the archive.
					String entryName = (path + File.separator + s).substring(rootPath.length() + 1)
							.replace(File.separatorChar, '/');
					// For rootPath '/src' and file '/src/sub/a.txt', substring skips '/src' plus
					// one separator and gives 'sub/a.txt'. This relies on path starting with
					// rootPath and on rootPath having no trailing separator.
					zos.putNextEntry(new ZipEntry(entryName));
					int length;
					while((length = fis.read(buffer)) > 0) {
						zos.write(buffer, 0, length);
					}

					// closeEntry finishes this entry before the next putNextEntry starts another.
					zos.closeEntry();
				} finally {
					// The input file is closed even if writing to the zip stream fails.
					fis.close();
				}
			} else {
				// The same rootPath is passed down, so names stay relative to the top directory at
				// every depth.
				addFilesToZip(path + File.separator + s, rootPath, zos);
			}
		}
	}

	/**
	 * 压缩单个文件或目录
	 * @param sFile
	 * @param zFile
	 * @throws IOException
	 */
	public static void zipFile(String sFile, String zFile) throws IOException {
		File file = new File(sFile);
		File zipFile = new File(zFile);
		// A missing source is rejected before the output file is created, so no empty archive is
		// left behind.
		if (!file.exists()) {
			throw new IllegalArgumentException("source file not exists");
		}

		if (!file.isDirectory()) {
			FileOutputStream fos = new FileOutputStream(zipFile);
			ZipOutputStream zos = new ZipOutputStream(fos);
			try {
				// A plain file becomes a single entry named by its bare file name, with no
				// directory part.
				zos.putNextEntry(new ZipEntry(file.getName()));
				FileInputStream fis = new FileInputStream(file);
				try {
					byte[] buffer = new byte[1024];
					int length;
					while ((length = fis.read(buffer)) > 0) {
						zos.write(buffer, 0, length);
					}
				} finally {
					fis.close();
				}
				zos.closeEntry();
			} finally {
				// The nested finally closes fos even if closing the zip stream throws; zos.close
				// also writes the archive's central directory.
				try {
					zos.close();
				} finally {
					fos.close();
				}
			}
		} else {
			// zipDirectory names entries relative to sFile itself, so the directory's own name
			// does not appear inside the archive.
			zipDirectory(sFile, zFile);
		}
	}

	/**
	 * 将一个目录压缩到一个zip文件中
	 * @param dirPath 被压缩的文件目录
	 * @param zipFilePath zip的目标文件路径
	 * @throws IOException
	 */
	public static void zipDirectory(String dirPath, String zipFilePath) throws IOException {
		FileOutputStream fos = new FileOutputStream(zipFilePath);
		ZipOutputStream zos = new ZipOutputStream(fos);
		// 将文件添加到压缩zip流对象中

		try {
			// dirPath is both the starting point and the root for entry names; for example, '/src'
			// with file '/src/a.txt' gives entry 'a.txt'.
			addFilesToZip(dirPath, dirPath, zos);
		} finally {
			try {
				zos.close();
			} finally {
				fos.close();
			}
		}
	}
}
