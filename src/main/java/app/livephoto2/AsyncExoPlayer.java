/*
 * Moves two slow player calls off the caller's thread. Surface changes run on a private
 * HandlerThread created in prepare, and the player release runs on a Core task. prepare must run
 * before surface, since surface does nothing while the handler or the player is null.
 */
package app.livephoto2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.NonNull;

import app.network.HttpConfig2;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.netease.cm.core.Core;
import com.netease.cm.core.module.player.Player;
import android.util.Pair;

public class AsyncExoPlayer extends NewsExoPlayer implements Handler.Callback {

    private HandlerThread handlerThread;
    private Handler threadHandler;

    public AsyncExoPlayer(HttpConfig2 httpConfig2) {
        super(httpConfig2);
    }

    /**
     * Only message 0 is handled, and it carries a (player, surface) pair. Returning false lets the
     * Handler also run its own handleMessage.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0: {
                if (msg.obj instanceof Pair) {
                    //noinspection unchecked,rawtypes
                    ((SimpleExoPlayer) ((Pair) msg.obj).first).setVideoSurface(((Pair<SimpleExoPlayer, Surface>) msg.obj).second);
                }
                break;
            }
        }
        return false;
    }

    @Override
    public Player prepare() {
        if (player == null) {
            // A thread is started only when no player exists yet, and hashCode gives each instance
            // its own thread name.
            handlerThread = new HandlerThread("AsyncExoPlayer:Handler" + hashCode());
            handlerThread.start();
            threadHandler = new Handler(handlerThread.getLooper(), this);
        }
        return super.prepare();
    }

    @Override
    public void release() {
        progressTracker.stop();
        if (player != null) {
            player.removeListener(eventListener);
            //释放放到其它线程
            Core.task().call(player::release).enqueue();
            player = null;
        }
        preparing = false;
        if (threadHandler != null) {
            // Pending surface messages are dropped before the thread quits, so no queued pair
            // reaches a player that has been handed off for release.
            threadHandler.removeCallbacksAndMessages(null);
            threadHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    @Override
    public Player surface(Surface surface) {
        if (threadHandler != null && player != null) {
            //设置Surface放到其它线程
            threadHandler.removeMessages(0);
            threadHandler.obtainMessage(0, new Pair<>(player, surface)).sendToTarget();
        }
        return this;
    }
}
