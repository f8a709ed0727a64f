/*
 * Holds one process-wide NotificationManager and registers the app's notification channels with it
 * on Android O and later. getInstance builds the single instance lazily with double-checked
 * locking on a volatile field, and the constructor looks the manager up from the core context.
 * createChannels builds a list from three private factories, one per importance level, and hands
 * the whole list to the system in one call. The public channelsCreated flag makes later calls do
 * nothing.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.utils.sys.RomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏渠道
 */
public class NotificationChannelManager {

    private NotificationManager notificationManager;
    public boolean channelsCreated = false;
    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    private volatile static NotificationChannelManager instance;

    private NotificationChannelManager() {
        notificationManager = (NotificationManager) Core.context().getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    public static NotificationChannelManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized(NotificationChannelManager.class) {
                if (instance == null) {
                    instance = new NotificationChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * @layer HEIGHT base
     * @property id default
     * @name 常规通知 - base
     * @value NotificationManager.IMPORTANCE_HIGH
     * @useScenario 普通信息
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createDefaultChannel(String id, CharSequence name) {
        NotificationChannel defaultChannel;
        defaultChannel = new NotificationChannel(
                id,
                name, NotificationManager.IMPORTANCE_HIGH);
        return defaultChannel;
    }

    /**
     * @layer LOW base
     * @property id -
     * @name 常驻工具栏 -
     * @value NotificationManager.IMPORTANCE_LOW
     * @useScenario 常驻工具栏
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createLowChannel(String id, CharSequence name) {
        NotificationChannel channel = new NotificationChannel(
                id,
                name, NotificationManager.IMPORTANCE_LOW);
        // Low-importance channels stay quiet: no light, no vibration, and setSound(null, null)
        // removes the channel's sound.
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        return channel;
    }

    /**
     * @layer MIN base
     * @property id -
     * @name 静音通知
     * @value NotificationManager.IMPORTANCE_MIN
     * @useScenario 没有声音震动等的通知
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createMinChannel(String id, CharSequence name) {
        NotificationChannel channel = new NotificationChannel(
                id, name, NotificationManager.IMPORTANCE_MIN);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        return channel;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        // The flag is set before the system call, so a second call returns here even if the first
        // registration failed. A null manager skips creation and leaves the flag false.
        if (notificationManager == null || channelsCreated) return;
        channelsCreated = true;
        List<NotificationChannel> channels = new ArrayList<>();
        channels.add(createDefaultChannel("Default", "要闻通知"));
        channels.add(createLowChannel("channel_resident_toolbar", "新闻工具栏"));
        channels.add(createLowChannel("channel_download", "下载通知"));
        channels.add(createMinChannel("channel_id_audio", "音频通知"));

        // When the RomUtils ROM check passes, three more low-importance channels are added, giving
        // seven channels instead of four.
        if (RomUtils.isOppo()) {
            channels.add(createLowChannel("channel_user_msg", "即时聊天"));
            channels.add(createLowChannel("channel_person_state", "账号信息认证"));
            channels.add(createLowChannel("channel_silence", "静音通知"));
        }

        notificationManager.createNotificationChannels(channels);
    }

}
