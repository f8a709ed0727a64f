package start;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The device's microphone, for the start and the voice tests: Robolectric's own answers a read at
 * once with silence, so a recorder would take in minutes of sound a second. This one hears a 440 Hz
 * tone, at the rate the recorder asked for and as fast as it is spoken.
 */
public final class Microphone {

    private Microphone() {
    }

    public static void hearTone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / record.getSampleRate()));
                }
                try {
                    Thread.sleep(1000L * size / record.getSampleRate());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                short[] samples = new short[size / 2];
                readInShortArray(samples, 0, samples.length, blocking);
                for (int i = 0; i < samples.length; i++) {
                    data[offset + 2 * i] = (byte) samples[i];
                    data[offset + 2 * i + 1] = (byte) (samples[i] >> 8);
                }
                return samples.length * 2;
            }
        });
    }
}
