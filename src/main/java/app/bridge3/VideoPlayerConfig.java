/*
 * Player configuration that adds extra components and decrypts video URLs. Only getUrl can produce
 * a value: for a ResumableVideoSource whose option has a non-empty key, it decrypts the pending
 * URL through decryptUrl. Every other source, and every key or URI lookup, returns null.
 */
package app.bridge3;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.community.modules.bzplayer.PlayerManager;
import com.netease.community.modules.bzplayer.api.config.ExtraCompType;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.newsreader.support.api.base64.IBase64Api;

import app.ui2.ScreenClearable;
import app.player.source.PlayerSource;
import crypto.AesCipher;
import player.core.PlayerComponent;
import sdk.toggle.ModuleLoader;
import video.source.ResumableVideoSource;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class VideoPlayerConfig implements PlayerManager.PlayerCallback {

    @Nullable
    private String decryptUrl(String videoUrl, String key) {
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(key)) {
            return null;
        }

        // Key is right-padded with "0" to 16 characters
        StringBuilder sourceKeyBuilder = new StringBuilder(key);
        while (sourceKeyBuilder.length() < 16) {
            sourceKeyBuilder.append("0");
        }
        byte[] bytesUrl = ModuleLoader.getInstance(IBase64Api.class).decode(videoUrl.getBytes(StandardCharsets.UTF_8));
        byte[] decryptData = AesCipher.decrypt(bytesUrl, sourceKeyBuilder.toString().getBytes(StandardCharsets.UTF_8));
        String url = new String(decryptData, StandardCharsets.UTF_8);
        return url;
    }

    @Override
    public Class<? extends PlayerComponent> getExtraComponent(@NotNull ExtraCompType extraCompType) {
        // Component types not listed here fall through to the PlayerComponent base class rather
        // than to null.
        switch (extraCompType) {
            case Immersive_Decor:
                return ImmersiveComponent.class;
            case FullScreenTrigger:
                return ScreenClearable.class;
        }
        return PlayerComponent.class;
    }

    @Override
    public int getPlayerType() {
        return 2;
    }

    @Override
    @Nullable
    public String resolveUri(Uri uri, PlayerSource source) {
        return null;
    }

    /**
     * The host keeps no decryption keys of its own: an encrypted source carries its key, which
     * getUrl reads.
     */
    @Override
    @Nullable
    public String getKeyForSource(PlayerSource source) {
        return null;
    }

    @Override
    @Nullable
    public String getKeyForUri(Uri uri, PlayerSource source) {
        return null;
    }

    @Override
    @Nullable
    public String getUrl(PlayerSource source) {
        // Both the source type and a non-empty key are required; any other source gets null.
        if (source instanceof ResumableVideoSource && !TextUtils.isEmpty(((ResumableVideoSource) source).getOption().getKey())) {
            return decryptUrl(((ResumableVideoSource) source).getPendingUrl(), ((ResumableVideoSource) source).getOption().getKey());
        }
        return null;
    }
}
