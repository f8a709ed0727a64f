/*
 * Checks whether a file starts with an ADTS AAC frame header and, if it does, reads the sampling
 * rate from that header. getAdtsSampleRate calls isAdtsFile first, so the file is opened and read
 * twice. Each read uses its own stream, which is closed in finally. Errors are printed and become
 * false or -1 instead of being thrown.
 */
package audio.header;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioHeaderUtils {

    /**
     * Returns false for a null or empty path and for any read error, not only for a non-ADTS file.
     */
    public static boolean isAdtsFile(String aacFilePath) {
        if (TextUtils.isEmpty(aacFilePath)) {
            return false;
        }
        BufferedInputStream input = null;
        try {
            input = new BufferedInputStream(new FileInputStream(aacFilePath));
            byte[] aacHeader = new byte[2];
            // The count returned by read is not checked. A file shorter than two bytes leaves
            // zeros in the array, and a zero first byte fails the test below.
            input.read(aacHeader, 0, 2);
            // The first byte and the top four bits of the second form the twelve-bit sync word.
            // Mask 0xF6 also requires both layer bits to be zero and ignores the version bit and
            // the protection-absent bit. Example: 0xFF 0xF1 gives 0xF1 & 0xF6 = 0xF0, so true;
            // 0xFF 0xF3 gives 0xF2, so false.
            return (aacHeader[0] & 0xFF) == 0xFF && (aacHeader[1] & 0xF6) == 0xF0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static int getAdtsSampleRate(String aacFilePath) {
        int sampleRate = -1;

        if (!isAdtsFile(aacFilePath)) {
            return sampleRate;
        }

        BufferedInputStream input = null;
        try {
            input = new BufferedInputStream(new FileInputStream(aacFilePath));

            byte[] aacHeader = new byte[3];
            input.read(aacHeader, 0, 3);

            // The index is bits 5..2 of the third byte, after the two profile bits. For byte 0x50,
            // (0x50 >> 2) & 0x0F = 4, which gives 44100. The shift sign-extends a negative byte,
            // but the mask drops those bits, so 0x90 also yields 4.
            int index = (aacHeader[2] >> 2) & 0x0F; // samplingFrequencyIndex
            switch (index) {
                case 0:
                    sampleRate = 96000;
                    break;
                case 1:
                    sampleRate = 88200;
                    break;
                case 2:
                    sampleRate = 64000;
                    break;
                case 3:
                    sampleRate = 48000;
                    break;
                case 4:
                    sampleRate = 44100;
                    break;
                case 5:
                    sampleRate = 32000;
                    break;
                case 6:
                    sampleRate = 24000;
                    break;
                case 7:
                    sampleRate = 22050;
                    break;
                case 8:
                    sampleRate = 16000;
                    break;
                case 9:
                    sampleRate = 12000;
                    break;
                case 10:
                    sampleRate = 11025;
                    break;
                case 11:
                    sampleRate = 8000;
                    break;
                case 12:
                    sampleRate = 7350;
                    break;
                // Indices 13 to 15 leave sampleRate at -1.
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sampleRate;
    }

}
