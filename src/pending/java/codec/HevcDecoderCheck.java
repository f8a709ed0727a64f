/*
 * Lazily created singleton that reports whether any codec name in MediaCodecList contains both
 * "decoder" and "hevc", caching a positive answer once found.
 */
package codec;

import android.media.MediaCodecList;

public class HevcDecoderCheck implements DecodeCheck {
    public static HevcDecoderCheck instance;
    private int supported = -1;

    private HevcDecoderCheck() {
    }

    public static HevcDecoderCheck getInstance() {
        if (instance == null) {
            synchronized (HevcDecoderCheck.class) {
                if (instance == null) instance = new HevcDecoderCheck();
            }
        }
        return instance;
    }

    @Override
    public boolean isSupported() {
        // Only a found decoder is cached; a miss leaves supported at -1, so every later call scans
        // the codec list again.
        if (this.supported > 0) return this.supported == 1;
        try {
            int codecCount = MediaCodecList.getCodecCount();
            for (int i = 0; i < codecCount; i++) {
                String name = MediaCodecList.getCodecInfoAt(i).getName();
                // Both substring tests are case-sensitive, so a name matches only with these exact
                // lowercase spellings.
                if (name.contains("decoder") && name.contains("hevc")) {
                    supported = 1;
                    break;
                }
            }
        } catch (Exception e) {
            // An exception during the scan is printed and the call returns false unless a match
            // was already recorded.
            e.printStackTrace();
        }
        return this.supported == 1;
    }
}
