/*
 * Static file helpers that swallow their errors. They write a string to a file, delete a file or
 * tree and report the bytes freed, sum the sizes in a tree, hash a file with MD5, and read a
 * file's last line. Failures show up as partial counts, null or empty strings rather than
 * exceptions.
 */
package app.util4;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtils2 {
    public static void writeText(String filePath, String res) {
        BufferedWriter writer = null;
        try {
            // FileWriter truncates an existing file and uses the platform default charset.
            writer = new BufferedWriter(new FileWriter(filePath));
            writer.write(res);
            writer.close();

            System.out.println("File created and content written successfully");
        } catch (IOException e) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ign) {
                }
            }
        }
    }

    /**
     * Children go first because a directory can only be deleted once it is empty. A directory
     * holding files of 10 and 20 bytes returns 30 plus whatever length the platform reports for
     * the directory itself. A missing path returns 0.
     */
    public static long deleteRecursively(final File file) {
        long result = 0L;
        try {
            if (file.exists()) {
                final File[] childFiles = file.isDirectory() ? file.listFiles() : new File[0];
                // When the listing fails, the method returns 0 and leaves the directory in place.
                if (childFiles == null) {
                    return 0L;
                }
                for (final File childFile : childFiles) {
                    if (childFile == null) {
                        continue;
                    }
                    if (childFile.isDirectory()) {
                        result += deleteRecursively(childFile);
                    } else {
                        // The length is read before deletion, since a deleted file reports 0.
                        final long childFileLength = childFile.length();
                        if (childFile.delete()) {
                            result += childFileLength;
                        }
                    }
                }
            }
            final long length = file.length();
            if (file.delete()) {
                result += length;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Counts only regular files; a missing path or an unlistable directory counts as 0.
     */
    public static long getSizeRecursive(final File file) {
        if (file.isFile()) {
            return file.length();
        } else if (file.isDirectory()) {
            long size = 0L;
            final File[] files = file.listFiles();
            if (files == null) {
                return size;
            }
            for (final File f : files) {
                size += getSizeRecursive(f);
            }
            return size;
        }
        return 0L;
    }

    public static String computeMd5(final File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is mapped read-only and fed to the digest in a single update.
            final MappedByteBuffer byteBuffer = in.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(byteBuffer);
            final byte[] bytes = md5.digest();
            final StringBuilder sbuf = new StringBuilder();
            String temp = null;
            for (final byte b : bytes) {
                // Masking turns a signed byte such as -1 into 255 ("ff"), and a single digit gets
                // a leading zero, so 10 gives "0a"; the result always has 32 characters.
                temp = Integer.toHexString(b & 0xFF);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                sbuf.append(temp);
            }
            return sbuf.toString();
        } catch (final Throwable e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any failure, including an Error, ends here with null.
        return null;
    }

    /**
     * readLine strips line terminators; an empty or unreadable file gives "".
     */
    public static String readLastLine(String filePath) {
        String line = "";
        String lastLine = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            while ((line = reader.readLine()) != null) {
                lastLine = line;
            }
            reader.close();
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ign) {
                }
            }
        }
        return lastLine;
    }
}
