package control;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds audio focus while a player plays with sound: activate() asks for it, deactivate() gives it
 * back. The listener hears when focus is granted (onStarted) and when it comes back after a loss
 * (onReady).
 */
public class PlayerReporter implements AudioManager.OnAudioFocusChangeListener {

    public interface ReporterListener {

        void onStarted();

        void onReady();
    }

    private final AudioManager audioManager;
    private final ReporterListener listener;
    private boolean active;

    public PlayerReporter(Context context, ReporterListener listener) {
        this.audioManager = context == null ? null
                : (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public void activate() {
        if (active || audioManager == null) {
            return;
        }
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            active = true;
            if (listener != null) {
                listener.onStarted();
            }
        }
    }

    public void deactivate() {
        if (!active || audioManager == null) {
            return;
        }
        audioManager.abandonAudioFocus(this);
        active = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS && active) {
            audioManager.abandonAudioFocus(this);
            active = false;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN && active && listener != null) {
            listener.onReady();
        }
    }
}
